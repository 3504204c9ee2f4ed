/*
 * Checks how DataStore and notes.txt work together: progress is read line by line into
 * AlarmConfig, written back with bestScore lifted, and the word table is filled pile by pile.
 */
package com.caltavik.spidengptfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

public class DataStoreTest extends AppTest {

	private final DataStore dataStore = new DataStore(RuntimeEnvironment.getApplication());

	@Test
	public void loadProgressKeepsValuesWithoutAFileReadsThreeLinesAndStopsAtABadNumber()
			throws Exception {
		AlarmConfig.bestScore = 4;
		AlarmConfig.level = 2;
		AlarmConfig.shareCount = 7;
		// No notes.txt exists yet, so loading must leave the values set above alone.
		dataStore.loadProgress();
		assertEquals(4, AlarmConfig.bestScore);
		assertEquals(2, AlarmConfig.level);

		// Lines are read as bestScore, level and soundOn. With no fourth line, shareCount keeps 7.
		write("notes.txt", "6\n5\n0\n");
		dataStore.loadProgress();
		assertEquals(6, AlarmConfig.bestScore);
		assertEquals(5, AlarmConfig.level);
		assertEquals(0, AlarmConfig.soundOn);
		assertEquals(7, AlarmConfig.shareCount);

		// The bad second line stops parsing: bestScore takes 9, but level and soundOn keep 5 and
		// 0, and the trailing 1 and 3 are never read.
		write("notes.txt", "9\nx\n1\n3\n");
		dataStore.loadProgress();
		assertEquals(9, AlarmConfig.bestScore);
		assertEquals(5, AlarmConfig.level);
		assertEquals(0, AlarmConfig.soundOn);
	}

	@Test
	public void saveProgressRaisesBestScoreToTheLevel() {
		AlarmConfig.bestScore = 2;
		AlarmConfig.level = 4;
		AlarmConfig.shareCount = 3;
		dataStore.saveProgress();
		assertEquals(4, AlarmConfig.bestScore);
		// The file order is bestScore, level, soundOn, shareCount, and soundOn is 1 from
		// freshProcess.
		assertEquals("4\n4\n1\n3\n", read("notes.txt"));
	}

	@Test
	public void everyPileLoadsWithFourDistinctTranslations() throws Exception {
		dataStore.loadWords();
		assertEquals(10, AlarmConfig.pileCount);
		for (int pile = 0; pile < AlarmConfig.pileCount; pile++) {
			Set<String> translations = new HashSet<String>();
			for (int i = pile * AlarmConfig.pileSize; i < (pile + 1) * AlarmConfig.pileSize; i++) {
				assertNotNull(AlarmConfig.words[0][i]);
				translations.add(AlarmConfig.words[1][i]);
			}
			// A pile with fewer distinct translations couldn't fill the quiz's four different
			// answers, which GameTest checks.
			assertTrue(translations.size() >= 4);
		}
		// The last slot is filled, so the list reaches maxWords exactly.
		assertEquals("woman", AlarmConfig.words[0][AlarmConfig.maxWords - 1]);
	}
}
