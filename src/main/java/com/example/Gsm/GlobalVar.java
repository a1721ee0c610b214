/*
 * Application subclass holding one string for the process, "salam" until setData replaces it.
 */
package com.example.Gsm;

import android.app.Application;

public class GlobalVar extends Application {

	private String data = "salam";

	public String getData() {
		return data;

	}

	public void setData(String d) {
		this.data = d;
	}
}
