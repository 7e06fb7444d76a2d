/*
 * Data holder pairing an integer Count with an ArrayList of T items.
 */
package com.lorlemex.bikeassistant.other.resultjson;

import java.util.ArrayList;

public class Pagination<T> {

    public int Count;

    public ArrayList<T> Items;
}
