package com.search.word.bestgames.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.search.word.bestgames.App;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the word lists; one static instance is saved to and loaded from game.dat as a Parcel.
 */
public class GameData implements Parcelable {
    /**
     * Parcel.readValue in load uses this to rebuild the object.
     */
    public static final Creator<GameData> CREATOR = new Creator() {
        @Override
        public GameData createFromParcel(Parcel gd) {
            return new GameData(gd);
        }

        @Override
        public GameData[] newArray(int ignoredN) {
            return new GameData[ignoredN];
        }
    };
    static GameData instance;
    List<List<String>> colWords;
    List<List<String>> diagWords;
    List<List<String>> rowWords;
    List<String> words;

    public GameData() {
    }

    /**
     * Reads words, then exactly 11 lists each of rows, columns and diagonals, in the order
     * writeToParcel writes them.
     */
    protected GameData(Parcel gd) {
        this.words = new ArrayList();
        gd.readStringList(this.words);
        this.rowWords = new ArrayList();

        int i;
        ArrayList tmp;
        for (i = 0; i < 11; ++i) {
            tmp = new ArrayList();
            gd.readStringList(tmp);
            this.rowWords.add(tmp);
        }

        this.colWords = new ArrayList();

        for (i = 0; i < 11; ++i) {
            tmp = new ArrayList();
            gd.readStringList(tmp);
            this.colWords.add(tmp);
        }

        this.diagWords = new ArrayList();

        for (i = 0; i < 11; ++i) {
            tmp = new ArrayList();
            gd.readStringList(tmp);
            this.diagWords.add(tmp);
        }

    }

    public static void init() {
        instance = load();
        // load returns null on any failure; the fallback has all four lists null.
        if (instance == null)
            instance = new GameData();
    }

    public static GameData getInstance() {
        return instance;
    }

    public static boolean save() {
        boolean success = false;
        Parcel data = Parcel.obtain();

        try {
            // writeValue stores the class name before the object, which readValue in load needs.
            data.writeValue(instance);
            // Mode 0 (private) replaces any existing file.
            FileOutputStream outputStream = App.getContext().openFileOutput("game.dat", 0);
            try {
                outputStream.write(data.marshall());
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            success = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            data.recycle();
        }

        return success;
    }

    public static GameData load() {
        Parcel data = Parcel.obtain();
        byte[] arr = null;

        try {
            FileInputStream is = App.getContext().openFileInput("game.dat");
            arr = new byte[is.available()];
            is.read(arr);
            is.close();
            data.unmarshall(arr, 0, arr.length);
            // unmarshall leaves the position at the end, so it is rewound before reading.
            data.setDataPosition(0);
            return (GameData) data.readValue(GameData.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            data.recycle();
        }

        return null;
    }

    public void setRowWords(List<List<String>> rowWords) {
        this.rowWords = rowWords;
    }

    public void setDiagWords(List<List<String>> diagWords) {
        this.diagWords = diagWords;
    }

    public void setColWords(List<List<String>> colWords) {
        this.colWords = colWords;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<List<String>> getRowWords() {
        return this.rowWords;
    }

    public List<List<String>> getDiagWords() {
        return this.diagWords;
    }

    public List<List<String>> getColWords() {
        return this.colWords;
    }

    public List<String> getWords() {
        return this.words;
    }

    /**
     * All four lists must be set, and each of the three list groups must hold 11 entries for the
     * constructor to read them back in line.
     */
    @Override
    public void writeToParcel(Parcel gd, int ignoredFlags) {
        gd.writeStringList(this.words);

        for (int i = 0; i < this.rowWords.size(); ++i) {
            gd.writeStringList(this.rowWords.get(i));
        }

        for (int i = 0; i < this.colWords.size(); ++i) {
            gd.writeStringList(this.colWords.get(i));
        }

        for (int i = 0; i < this.diagWords.size(); ++i) {
            gd.writeStringList(this.diagWords.get(i));
        }

    }
}
