/*
 * Holds one dua's text, pronunciation and meaning, filled from a database row by DuaActivity and
 * read by DuaListAdapter to fill one list row.
 */
package com.syvirex.nammazalarm;

public class DauSetterGetter {
	
	String dua,duaPronunciation,duaMeaning;

	public String getDua() {
		return dua;
	}

	public void setDua(String dua) {
		this.dua = dua;
	}

	public String getDuaPronunciation() {
		return duaPronunciation;
	}

	public void setDuaPronunciation(String duaPronunciation) {
		this.duaPronunciation = duaPronunciation;
	}

	public String getDuaMeaning() {
		return duaMeaning;
	}

	public void setDuaMeaning(String duaMeaning) {
		this.duaMeaning = duaMeaning;
	}

}
