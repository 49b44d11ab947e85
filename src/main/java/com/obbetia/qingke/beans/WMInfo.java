/*
 * Empty Serializable type with no fields, usable only as a type.
 */
package com.obbetia.qingke.beans;

import java.io.Serializable;

public class WMInfo implements Serializable {
}
