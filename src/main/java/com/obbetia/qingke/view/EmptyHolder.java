/*
 * A class with no fields and no methods of its own.
 */
package com.obbetia.qingke.view;

class EmptyHolder {
}
