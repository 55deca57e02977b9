/*
 * Keeps the saved puzzle data in one static instance: pack names plus per-pack lists of boards,
 * puzzle names and best times. It persists that instance by flattening it into a Parcel and
 * writing the bytes to the private file game.dat. init must run first, and App.onCreate calls it;
 * if the file is missing or cannot be read or parsed, init falls back to an empty instance whose
 * lists stay null until the setters fill them. save writes the current instance back. load
 * rebuilds it through CREATOR and the Parcel constructor, which reads the fields in the same order
 * writeToParcel writes them.
 */
package com.search.word.bestgames.data;

import android.content.Context;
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
 * Holds the puzzle lists; one static instance is saved to and loaded from game.dat as a Parcel.
 */
public class GameData implements Parcelable {
    /**
     * Parcel.readValue in load uses this to rebuild the instance; createFromParcel hands the work
     * to the Parcel constructor.
     */
    public static final Creator<GameData> CREATOR = new Creator<GameData>() {
        @Override
        public GameData createFromParcel(Parcel gd) {
            return new GameData(gd);
        }

        @Override
        public GameData[] newArray(int size) {
            return new GameData[size];
        }
    };
    /**
     * Shared instance set by init; it is null until init runs.
     */
    static GameData instance;
    List<List<String>> boards;
    List<List<String>> puzzleNames;
    List<List<String>> bestTimes;
    List<String> packNames;

    public GameData() {
    }

    /**
     * Reads the pack names, then exactly 11 lists each of best times, boards and puzzle names, in
     * the order writeToParcel writes them.
     */
    protected GameData(Parcel gd) {
        this.packNames = new ArrayList();
        gd.readStringList(this.packNames);
        this.bestTimes = new ArrayList();

        int i;
        ArrayList tmp;
        for (i = 0; i < 11; ++i) {
            tmp = new ArrayList();
            gd.readStringList(tmp);
            this.bestTimes.add(tmp);
        }

        this.boards = new ArrayList();

        for (i = 0; i < 11; ++i) {
            tmp = new ArrayList();
            gd.readStringList(tmp);
            this.boards.add(tmp);
        }

        this.puzzleNames = new ArrayList();

        for (i = 0; i < 11; ++i) {
            tmp = new ArrayList();
            gd.readStringList(tmp);
            this.puzzleNames.add(tmp);
        }

    }

    public static void init() {
        instance = load();
        if (instance == null)
            instance = new GameData();
    }

    public static GameData getInstance() {
        return instance;
    }

    /**
     * Returns true only when the bytes were written and the stream closed without an IOException;
     * on failure it prints the stack trace and returns false. The finally block recycles the
     * Parcel whether or not the write succeeded.
     */
    public static boolean save() {
        boolean success = false;
        Parcel data = Parcel.obtain();

        try {
            // writeValue records the class name ahead of the parcelable's fields, which is what
            // lets load call readValue and get a GameData back.
            data.writeValue(instance);
            // Private mode replaces any existing file.
            FileOutputStream outputStream = App.getContext().openFileOutput("game.dat", Context.MODE_PRIVATE);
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

    /**
     * Returns the stored instance, or null if the file is missing or any step throws, including a
     * ClassCastException from the final cast, since that cast sits inside the try.
     */
    public static GameData load() {
        Parcel data = Parcel.obtain();
        byte[] arr = null;

        try {
            FileInputStream is = App.getContext().openFileInput("game.dat");
            // The buffer is sized from available() and filled by a single read call.
            arr = new byte[is.available()];
            is.read(arr);
            is.close();
            data.unmarshall(arr, 0, arr.length);
            // After unmarshall the position sits at the end of the data, so it is reset to 0;
            // without this, readValue would start past the bytes it needs.
            data.setDataPosition(0);
            return (GameData) data.readValue(GameData.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            data.recycle();
        }

        return null;
    }

    public void setBestTimes(List<List<String>> bestTimes) {
        this.bestTimes = bestTimes;
    }

    public void setPuzzleNames(List<List<String>> puzzleNames) {
        this.puzzleNames = puzzleNames;
    }

    public void setBoards(List<List<String>> boards) {
        this.boards = boards;
    }

    public void setPackNames(List<String> packNames) {
        this.packNames = packNames;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<List<String>> getBestTimes() {
        return this.bestTimes;
    }

    public List<List<String>> getPuzzleNames() {
        return this.puzzleNames;
    }

    public List<List<String>> getBoards() {
        return this.boards;
    }

    public List<String> getPackNames() {
        return this.packNames;
    }

    /**
     * Writes the pack names, then every bestTimes list, then every boards list, then every
     * puzzleNames list, each count set by that list's size. The Parcel constructor reads back
     * exactly 11 of each, so every outer list must hold 11 entries to read back in step. For
     * example, 10 bestTimes lists would make the reader take the first boards list as the eleventh
     * best-times list.
     */
    @Override
    public void writeToParcel(Parcel gd, int flags) {
        gd.writeStringList(this.packNames);

        for (int i = 0; i < this.bestTimes.size(); ++i) {
            gd.writeStringList(this.bestTimes.get(i));
        }

        for (int i = 0; i < this.boards.size(); ++i) {
            gd.writeStringList(this.boards.get(i));
        }

        for (int i = 0; i < this.puzzleNames.size(); ++i) {
            gd.writeStringList(this.puzzleNames.get(i));
        }

    }
}
