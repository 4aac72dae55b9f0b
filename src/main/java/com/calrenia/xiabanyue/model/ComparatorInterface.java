/*
 * Contract for objects that expose a settable sort-letter string.
 */
package com.calrenia.xiabanyue.model;

public interface ComparatorInterface {

    String getSortLetters();

    void setSortLetters(String sortLetters);
}
