/*
 * Parses comma-separated lines read as UTF-8 and groups them by their first field. The distinct
 * trimmed first fields go into words in first-seen order. For each word, the parallel lists
 * wordParts and fullRecord receive the second fields and the whole lines that belong to it.
 */
package com.search.word.bestgames.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class WordListLoader {

	public static void loadWords(InputStream in, List<String> words, List<List<String>> wordParts, List<List<String>> fullRecord) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(in, "utf8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		List<String> strings = new ArrayList<String>();
		String line = null;
		try {
			while((line = reader.readLine()) != null){
				strings.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		for(String rec : strings){
			String word = rec.split(",")[0].trim();
			if(!words.contains(word)){
				words.add(word);
			}
		}
		
		// One sublist per distinct word keeps the indices aligned with words.
		for(int i = 0; i < words.size(); i++){
			wordParts.add(new ArrayList<String>());
			fullRecord.add(new ArrayList<String>());
		}
		
		for(String str : strings){
			for(int wordRecordIndex = 0; wordRecordIndex < words.size(); wordRecordIndex++){
				String word = str.split(",")[0].trim();
				if(word.equals(words.get(wordRecordIndex))){
					// Every line needs a comma, or index 1 throws. The second field is not
					// trimmed, so the line "cat, kitty" adds " kitty" under cat.
					wordParts.get(wordRecordIndex).add(str.split(",")[1]);
					fullRecord.get(wordRecordIndex).add(str);
				}
			}
		}
	}
}
