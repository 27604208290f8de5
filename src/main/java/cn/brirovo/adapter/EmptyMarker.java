/*
 * Declares no fields or methods, so instances carry no state.
 */
package cn.brirovo.adapter;

class EmptyMarker {

}
