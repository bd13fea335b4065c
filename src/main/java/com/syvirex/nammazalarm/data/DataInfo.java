/*
 * Empty marker type that lets the adapter hold mixed row items in one list.
 */
package com.syvirex.nammazalarm.data;

public interface DataInfo {
}
