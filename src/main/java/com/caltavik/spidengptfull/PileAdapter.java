/*
 * Feeds the pile grid with one cell per pile, labelled with the word count that pile reaches.
 * Piles already reached get a filled style and the rest a hollow one. pileCount, pileSize and
 * bestScore are read from AlarmConfig each time a cell is drawn.
 */
package com.caltavik.spidengptfull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class PileAdapter extends BaseAdapter {
	private Context context;

	public PileAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return AlarmConfig.pileCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		View result = row;
		// A recycled row is reused as given; both branches below set its text colour and
		// background, so no style carries over from an earlier position.
		if (result == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			result = inflater.inflate(R.layout.item_stock_pile, parent, false);
		}
		TextView textView = (TextView) result.findViewById(R.id.text);
		// With pileSize 100, position 0 shows 100 and position 9 shows 1000.
		int size = AlarmConfig.pileSize * (position + 1);
		textView.setText(" " + size);
		// bestScore counts levels, so with bestScore 3 positions 0 to 2 are filled.
		if (position<AlarmConfig.bestScore) {
			textView.setTextColor(context.getResources().getColor(R.color.purple));
			result.setBackgroundResource(R.drawable.btn_yellow);
		}
		else
		{			
			
			textView.setTextColor(context.getResources().getColor(R.color.yellow));
			result.setBackgroundResource(R.drawable.btn_yellow_empty);
		}

		
		
		
		return result;
	}
}
