package com.viewpagerindicator;

/**
 * A pager adapter that repeats its pages without end: getRealCount() is the number of distinct
 * pages, and page p shows distinct page p % getRealCount().
 */
public interface LoopingPagerAdapter {
    int getRealCount();
}
