/*
 * Empty class with no fields or methods.
 */
package com.obbetia.qingke.module.home.adapter;

class Placeholder {
}
