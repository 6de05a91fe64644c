/*
 * Looks up odds values for football and basketball selections, either by picking one entry out of
 * a stored odds string or by giving a selection's position in one flat odds list. The get...Sp
 * methods take a map from match id to a string of pipe-separated segments. Each segment holds the
 * comma-separated odds for one play type: the play type picks the segment and the selection code
 * picks the entry. The get...Index methods do not use the map and return a running position across
 * all play types of one sport. The three arrays fix the entry order that the football lookup and
 * index methods both rely on.
 */
package com.prirara.activity.project.util;

import java.util.HashMap;

public class CaculateSp {
	/**
	 * Total-goals codes in odds order; a code's position here is both its entry in segment 3 and
	 * its offset from 6 in getZqIndex.
	 */
	public static String[] JQSSTR = { "0", "1", "2", "3", "4", "5", "6", "7" };
	/**
	 * Correct-score codes in the order of segment 1's 31 entries; "9:0", "9:9" and "0:9" sit at
	 * 12, 17 and 30, each closing its group of wins, draws or losses.
	 */
	public static String[] CBFSTR = { "1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0", "5:1",
			"5:2", "9:0", "0:0", "1:1", "2:2", "3:3", "9:9", "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4",
			"2:4", "0:5", "1:5", "2:5", "0:9" };
	/**
	 * Codes in the entry order of segment 2, each a pair of the result codes 3, 1 and 0.
	 */
	public static String[] BQCSTR = { "3-3", "3-1", "3-0", "1-3", "1-1", "1-0", "0-3", "0-1",
			"0-0" };

	/**
	 * Returns the football odds for one selection; id must be a key in spMap, since its value is
	 * split with no null check. gameType picks segment 0 (SPF), 1 (CBF), 2 (BQC), 3 (JQS) or 4
	 * (RSPF). An unknown gameType or choose, or a value that fails the guard, leaves the result as
	 * the empty string.
	 */
	public static String getZqSp(String id, String choose, HashMap<String, String> spMap, String gameType) {
		String sp = "";
		if ("SPF".equals(gameType)) {
			// Choose "0" reads entry 2, so segment 0 needs three entries. Example: with the value
			// "1.80,3.30,4.10|...", choose "0" yields "4.10" and choose "3" yields "1.80".
			if (spMap.get(id).split("\\|").length > 1 && spMap.get(id).split("\\|")[0].split("\\,").length > 1) {
				if ("0".equals(choose)) {
					sp = spMap.get(id).split("\\|")[0].split("\\,")[2];
				} else if ("1".equals(choose)) {
					sp = spMap.get(id).split("\\|")[0].split("\\,")[1];
				} else if ("3".equals(choose)) {
					sp = spMap.get(id).split("\\|")[0].split("\\,")[0];
				}
			}
		} else if ("CBF".equals(gameType)) {
			// Each score reads the entry at its own position in CBFSTR, e.g. "2:1" is CBFSTR[2]
			// and reads entry 2. A full segment holds 31 entries, the last being entry 30 for
			// "0:9".
			if (spMap.get(id).split("\\|").length > 1 && spMap.get(id).split("\\|")[1].split("\\,").length > 1) {
				if ("9:0".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[12];
				} else if ("1:0".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[0];
				} else if ("2:0".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[1];
				} else if ("2:1".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[2];
				} else if ("3:0".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[3];
				} else if ("3:1".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[4];
				} else if ("3:2".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[5];
				} else if ("4:0".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[6];
				} else if ("4:1".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[7];
				} else if ("4:2".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[8];
				} else if ("5:0".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[9];
				} else if ("5:1".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[10];
				} else if ("5:2".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[11];
				} else if ("9:9".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[17];
				} else if ("0:0".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[13];
				} else if ("1:1".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[14];
				} else if ("2:2".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[15];
				} else if ("3:3".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[16];
				} else if ("0:9".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[30];
				} else if ("0:1".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[18];
				} else if ("0:2".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[19];
				} else if ("1:2".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[20];
				} else if ("0:3".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[21];
				} else if ("1:3".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[22];
				} else if ("2:3".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[23];
				} else if ("0:4".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[24];
				} else if ("1:4".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[25];
				} else if ("2:4".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[26];
				} else if ("0:5".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[27];
				} else if ("1:5".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[28];
				} else if ("2:5".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[29];
				}
			}
		} else if ("BQC".equals(gameType)) {
			// Needs a third segment; entries follow BQCSTR, e.g. "1-0" reads entry 5.
			if (spMap.get(id).split("\\|").length > 2 && spMap.get(id).split("\\|")[2].split("\\,").length > 1) {
				if ("3-3".equals(choose)) {
					sp = spMap.get(id).split("\\|")[2].split("\\,")[0];
				} else if ("3-1".equals(choose)) {
					sp = spMap.get(id).split("\\|")[2].split("\\,")[1];
				} else if ("3-0".equals(choose)) {
					sp = spMap.get(id).split("\\|")[2].split("\\,")[2];
				} else if ("1-3".equals(choose)) {
					sp = spMap.get(id).split("\\|")[2].split("\\,")[3];
				} else if ("1-1".equals(choose)) {
					sp = spMap.get(id).split("\\|")[2].split("\\,")[4];
				} else if ("1-0".equals(choose)) {
					sp = spMap.get(id).split("\\|")[2].split("\\,")[5];
				} else if ("0-3".equals(choose)) {
					sp = spMap.get(id).split("\\|")[2].split("\\,")[6];
				} else if ("0-1".equals(choose)) {
					sp = spMap.get(id).split("\\|")[2].split("\\,")[7];
				} else if ("0-0".equals(choose)) {
					sp = spMap.get(id).split("\\|")[2].split("\\,")[8];
				}
			}
		} else if ("JQS".equals(gameType)) {
			// Needs a fourth segment; code "7" reads entry 7, the eighth and last total-goals
			// entry.
			if (spMap.get(id).split("\\|").length > 3 && spMap.get(id).split("\\|")[3].split("\\,").length > 1) {
				if ("0".equals(choose)) {
					sp = spMap.get(id).split("\\|")[3].split("\\,")[0];
				} else if ("1".equals(choose)) {
					sp = spMap.get(id).split("\\|")[3].split("\\,")[1];
				} else if ("2".equals(choose)) {
					sp = spMap.get(id).split("\\|")[3].split("\\,")[2];
				} else if ("3".equals(choose)) {
					sp = spMap.get(id).split("\\|")[3].split("\\,")[3];
				} else if ("4".equals(choose)) {
					sp = spMap.get(id).split("\\|")[3].split("\\,")[4];
				} else if ("5".equals(choose)) {
					sp = spMap.get(id).split("\\|")[3].split("\\,")[5];
				} else if ("6".equals(choose)) {
					sp = spMap.get(id).split("\\|")[3].split("\\,")[6];
				} else if ("7".equals(choose)) {
					sp = spMap.get(id).split("\\|")[3].split("\\,")[7];
				}
			}
		} else if ("RSPF".equals(gameType)) {
			// Same order as SPF, but on segment 4: "3" at 0, "1" at 1, "0" at 2.
			if (spMap.get(id).split("\\|").length > 4 && spMap.get(id).split("\\|")[4].split("\\,").length > 1) {
				if ("0".equals(choose)) {
					sp = spMap.get(id).split("\\|")[4].split("\\,")[2];
				} else if ("1".equals(choose)) {
					sp = spMap.get(id).split("\\|")[4].split("\\,")[1];
				} else if ("3".equals(choose)) {
					sp = spMap.get(id).split("\\|")[4].split("\\,")[0];
				}
			}
		}
		return sp;

	}

	/**
	 * Returns basketball odds for one selection from segment 0 (SF), 1 (RFSF), 2 (SFC) or 3 (DXF)
	 * of the value for id, which must be present in spMap. An unmatched type or code yields the
	 * empty string.
	 */
	public static String getLqSp(String id, String choose, HashMap<String, String> spMap, String gameType) {
		String sp = "";
		if ("SF".equals(gameType)) {
			// Here "0" is entry 0 and "3" entry 1, the reverse of the football SPF order.
			if (spMap.get(id).split("\\|").length > 1 && spMap.get(id).split("\\|")[0].split("\\,").length > 1) {
				if ("0".equals(choose)) {
					sp = spMap.get(id).split("\\|")[0].split("\\,")[0];
				} else if ("3".equals(choose)) {
					sp = spMap.get(id).split("\\|")[0].split("\\,")[1];
				}
			}

		} else if ("RFSF".equals(gameType)) {
			if (spMap.get(id).split("\\|").length > 1 && spMap.get(id).split("\\|")[1].split("\\,").length > 1) {
				if ("0".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[0];
				} else if ("3".equals(choose)) {
					sp = spMap.get(id).split("\\|")[1].split("\\,")[1];
				}
			}

		} else if ("SFC".equals(gameType)) {
			if (spMap.get(id).split("\\|").length > 2 && spMap.get(id).split("\\|")[2].split("\\,").length > 1) {
				// The segment is split once and reused. Codes "11" to "16" map to entries 0 to 5
				// and "01" to "06" to entries 6 to 11, so a full segment has twelve entries.
				String[] spstr = spMap.get(id).split("\\|")[2].split("\\,");
				if ("01".equals(choose)) {
					sp = spstr[6];
				} else if ("02".equals(choose)) {
					sp = spstr[7];
				} else if ("03".equals(choose)) {
					sp = spstr[8];
				} else if ("04".equals(choose)) {
					sp = spstr[9];
				} else if ("05".equals(choose)) {
					sp = spstr[10];
				} else if ("06".equals(choose)) {
					sp = spstr[11];
				} else if ("11".equals(choose)) {
					sp = spstr[0];
				} else if ("12".equals(choose)) {
					sp = spstr[1];
				} else if ("13".equals(choose)) {
					sp = spstr[2];
				} else if ("14".equals(choose)) {
					sp = spstr[3];
				} else if ("15".equals(choose)) {
					sp = spstr[4];
				} else if ("16".equals(choose)) {
					sp = spstr[5];
				}
			}
		} else if ("DXF".equals(gameType)) {
			// "3" reads entry 0 and "0" reads entry 1.
			if (spMap.get(id).split("\\|").length > 3 && spMap.get(id).split("\\|")[3].split("\\,").length > 1) {
				if ("0".equals(choose)) {
					sp = spMap.get(id).split("\\|")[3].split("\\,")[1];
				} else if ("3".equals(choose)) {
					sp = spMap.get(id).split("\\|")[3].split("\\,")[0];
				}
			}
		}

		return sp;

	}

	/*
	 * 竞彩足球各种玩法所在赔率串的位数
	 */
	public static long getZqIndex(String tz, String gameType) {
		// Positions in one flat football list: SPF 0–2, RSPF 3–5, JQS 6–13, CBF 14–44, BQC 45–53.
		// An unknown gameType gives 0.
		long index = 0;
		// Writes the tz of every call to standard output.
		System.out.println("TZ == " + tz);
		if ("SPF".equals(gameType)) {
			if ("0".equals(tz)) {
				index = 2;
			} else if ("1".equals(tz)) {
				index = 1;
			} else if ("3".equals(tz)) {
				index = 0;
			}
		} else if ("CBF".equals(gameType)) {
			// Linear search. If tz matches no entry, i stays 0 and the result falls back to the
			// block's first code, e.g. an unknown score yields 14, the same as "1:0".
			int i = 0;
			for (int r = 0; r < 31; r++) {
				if (CBFSTR[r].equals(tz)) {
					i = r;
				}
			}
			// Example: "0:9" is CBFSTR[30], so its index is 44.
			index = i + 14;
		} else if ("BQC".equals(gameType)) {
			int i = 0;
			for (int r = 0; r < 9; r++) {
				if (BQCSTR[r].equals(tz)) {
					i = r;
				}
			}
			// BQC starts at 45, right after CBF's last position 44; "0-0" gives 53.
			index = i + 45;
		} else if ("JQS".equals(gameType)) {
			int i = 0;
			for (int r = 0; r < 8; r++) {
				if (JQSSTR[r].equals(tz)) {
					i = r;
				}
			}
			// E.g. "7" gives 13, the last slot before CBF.
			index = i + 6;
		} else if ("RSPF".equals(gameType)) {
			if ("0".equals(tz)) {
				index = 5;
			} else if ("1".equals(tz)) {
				index = 4;
			} else if ("3".equals(tz)) {
				index = 3;
			}
		}
		return index;

	}

	/*
	 * 竞彩篮球各种玩法所在赔率串的位数
	 */
	public static long getLqIndex(String tz, String gameType) {
		// Flat basketball positions: SF 0–1, RFSF 2–3, SFC 4–15, DXF 16–17. An unmatched tz or
		// type returns 0, the same as SF "0".
		long index = 0;
		if ("SF".equals(gameType)) {
			if ("0".equals(tz)) {
				index = 0;
			} else if ("3".equals(tz)) {
				index = 1;
			}
		} else if ("RFSF".equals(gameType)) {
			if ("0".equals(tz)) {
				index = 2;
			} else if ("3".equals(tz)) {
				index = 3;
			}
		} else if ("SFC".equals(gameType)) {
			// "11"–"16" take 4–9 and "01"–"06" take 10–15, which is getLqSp's segment 2 entry
			// order shifted by 4.
			if ("11".equals(tz)) {
				index = 4;
			} else if ("12".equals(tz)) {
				index = 5;
			} else if ("13".equals(tz)) {
				index = 6;
			} else if ("14".equals(tz)) {
				index = 7;
			} else if ("15".equals(tz)) {
				index = 8;
			} else if ("16".equals(tz)) {
				index = 9;
			} else if ("01".equals(tz)) {
				index = 10;
			} else if ("02".equals(tz)) {
				index = 11;
			} else if ("03".equals(tz)) {
				index = 12;
			} else if ("04".equals(tz)) {
				index = 13;
			} else if ("05".equals(tz)) {
				index = 14;
			} else if ("06".equals(tz)) {
				index = 15;
			}
		} else if ("DXF".equals(gameType)) {
			// "3" comes before "0" here, as in getLqSp's DXF segment.
			if ("0".equals(tz)) {
				index = 17;
			} else if ("3".equals(tz)) {
				index = 16;
			}
		}
		return index;

	}

}
