/*
 * Abstract rubber-band shape that adds nothing to RubberbandObject and is visible only within this
 * package.
 */
package com.evrinex.mapGuide.ops.graphics;

abstract class RubberbandEllipse extends RubberbandObject {
}
