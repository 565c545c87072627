package com.evrinex.mapGuide.core.model;

/**
 * Class that represents compression manager.
 *
 */

class CompressMgr {
}
