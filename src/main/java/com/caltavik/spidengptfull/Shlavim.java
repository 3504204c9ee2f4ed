/*
 * Pile picker: shows the grid built by PileAdapter, scrolled toward the best level reached.
 * Tapping a pile that has been reached makes it the current level, saves progress and starts Game.
 * onResume rebuilds the adapter so that the grid and the selected-size label show changes made
 * during play.
 */
package com.caltavik.spidengptfull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

public class Shlavim extends Activity {
	int pileCount = AlarmConfig.pileCount;
	String []piles=new String[pileCount];
	GridView pileGrid;
	private TextView selectedText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_stock_pile);
		pileGrid = (GridView) findViewById(R.id.grid_view);
		selectedText = (TextView) findViewById(R.id.selected_pile);

		pileGrid.setAdapter(new PileAdapter(this));
		pileGrid.smoothScrollToPosition(AlarmConfig.bestScore);
		pileGrid.setOnItemClickListener(new GridView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// only piles up to the best level reached can be opened
				if (position<AlarmConfig.bestScore) {
					// Positions start at 0 and levels at 1, so tapping the third cell sets level
					// 3.
					AlarmConfig.level=position+1;
					new DataStore(Shlavim.this).saveProgress();
				Intent intent = new Intent(Shlavim.this, Game.class);
				startActivity(intent);				
			}
			}
		});		
	}
	@Override
	protected void onResume() {
		super.onResume();		
		// At level 3 with pileSize 100 this shows 300.
		selectedText.setText(" "+ AlarmConfig.level*AlarmConfig.pileSize);
		pileGrid.setAdapter(new PileAdapter(this));
		pileGrid.smoothScrollToPosition(AlarmConfig.bestScore);
		
	}
}
