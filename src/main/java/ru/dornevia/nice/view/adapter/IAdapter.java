/*
 * Declares the single notifyDataSetChanged call that implementing adapters expose.
 */
package ru.dornevia.nice.view.adapter;

public interface IAdapter {
	
	public void notifyDataSetChanged();
	
}
