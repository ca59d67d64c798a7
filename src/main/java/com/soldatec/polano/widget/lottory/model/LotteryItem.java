/*
 * Plain mutable record with public fields, read directly by the wheel's drawing code.
 */
package com.soldatec.polano.widget.lottory.model;

/**
 * One slice of the wheel: its label, the drawable shown with it and its ARGB colour.
 */
public class LotteryItem {
    public String label;
    public int iconRes;
    public int color;
}
