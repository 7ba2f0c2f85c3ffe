package com.valvorix.android;

/**
 * Size of one float in bytes, used to turn component counts into byte strides.
 */
public class Constants {
	// Чтобы избафиться от "магических чисел" пользуемся константой
	public static final int BYTES_PER_FLOAT = 4;
}
