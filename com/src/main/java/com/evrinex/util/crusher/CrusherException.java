/*
 * Checked exception that Crusher's compressFile and expandFile declare; it adds no members.
 */
package com.evrinex.util.crusher;

public class CrusherException extends Exception {
}
