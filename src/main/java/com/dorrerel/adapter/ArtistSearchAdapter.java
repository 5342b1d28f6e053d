package com.dorrerel.adapter;

import android.content.Context;

/**
 * The artist picker's rows, one artist each with picture and name: the rows of ArtistDetailAdapter. The list is
 * kept by reference: the picker refills it and then notifies.
 */
public class ArtistSearchAdapter extends ArtistDetailAdapter {

	public ArtistSearchAdapter(Context context) {
		super(context);
	}
}
