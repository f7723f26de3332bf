/*
 * Orders Integers ascending by natural order; a null first argument throws NullPointerException.
 */
package com.pro.core.util.compara;

import java.util.Comparator;

/**
 * 整数升序比较
 */
public class IntegerComparator implements Comparator<Integer> {

	@Override
	public int compare(Integer o1, Integer o2) {
		return o1.compareTo(o2);
	}

}
