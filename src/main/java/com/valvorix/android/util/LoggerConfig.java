package com.valvorix.android.util;

/**
 * Класс, отвечающий за вывод логов в консоль, служит чтобы убрать логи перед
 * сборкой пакета разработки для дисрибутива (в реализации - проверки на
 * подключении константы).
 */
public class LoggerConfig {
	/**
	 * While false, FireRenderer.logFrameRate returns at once and logs nothing.
	 */
	public static final boolean ON = false;
}
