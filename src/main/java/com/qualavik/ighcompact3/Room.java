/*
 * Holds one room's name, position codes and picture number as strings, plus an active flag and a
 * temperature that are not part of its saved line. getFileLine writes the
 * R|NAME|H1H2|LEVEL|ROOM|PIC| line, optionally with the name passed through encodeUTF. The copy
 * constructor and copyFrom duplicate every field.
 */
package com.qualavik.ighcompact3;

public class Room {

	// Line format: R|NAME|H1H2|LEVEL|ROOM|PIC|
	String H1H2, level, room, name, pic;
    boolean roomActive;
    int temperature;

    public Room() {
        H1H2 = "";
        level = "";
        room = "";
        name = "";
        pic = "";
        roomActive = false;
        temperature = 0;
    }

    public Room(String tmpH1H2, String tmpLevel, String tmpRoom, String tmpName, String tmpPic) {
		H1H2 = tmpH1H2;
		level = tmpLevel;
		room = tmpRoom;
		name = tmpName;
		pic = tmpPic;
        roomActive = false;
        temperature = 0;
	}

    public void setTemperature( int tmpTemp ) { temperature = tmpTemp; }

    // Compare with the incoming room/level
    public boolean compareWithIntProps( int tmpLevel, int tmpRoom ) {
        boolean matched = false;

        if ((MainActivity.isNumber(level)) && (MainActivity.isNumber(room))) {
            try {
                if ((Integer.parseInt(level) == tmpLevel) && (Integer.parseInt(room) == tmpRoom))
                    matched = true;
            } catch ( Exception ex ) { ex.printStackTrace(); }
        }
        return matched;
    }   // compareWithIntProps

    /**
     * Defaults to picture 6 when pic is not numeric. A value such as 2.5 passes the pattern but
     * fails parseInt, and the catch also leaves 6.
     */
    public int getRoomPic() {
        int picNumber = 6;
        try { if (pic.matches("-?\\d+(\\.\\d+)?")) picNumber = Integer.parseInt(pic);
        } catch ( Exception e ) { }
        return picNumber;
    }

    public Room( Room other ) { // Copy constructor
        H1H2 = other.H1H2;
        level = other.level;
        room = other.room;
        name = other.name;
        pic = other.pic;
        roomActive = other.roomActive;
        temperature = other.temperature;
    }

    public void copyFrom( Room other ) { // Copy
        H1H2 = other.H1H2;
        level = other.level;
        room = other.room;
        name = other.name;
        pic = other.pic;
        roomActive = other.roomActive;
        temperature = other.temperature;
    }

    // Falls back to the default picture when pic is empty or not numeric
    public void fixRoomPic() {
        if (pic.equals("") || !pic.matches("-?\\d+(\\.\\d+)?")) pic = "6";
    }

    /**
     * Fields follow the line format noted above; temperature and roomActive are not written.
     */
    public String getFileLine( boolean withUTF ) {
        if ( withUTF )
            return "R|" + MainActivity.encodeUTF(name) + "|" + H1H2 + "|" + level + "|" + room + "|" + pic + "|";
        else return "R|" + name + "|" + H1H2 + "|" + level + "|" + room + "|" + pic + "|";
    }

    public int getTemperature() { return temperature; }

    /**
     * Clears every field except temperature.
     */
    public void setBlank() {
        H1H2 = "";
        level = "";
        room = "";
        name = "";
        pic = "";
        roomActive = false;
    }

    public void setRoomActive(boolean roomActive) { this.roomActive = roomActive; }

    public String getRoomAndLevel() { return room+level; }
    public void setPic(String pic) { this.pic = pic; }
    public void setPic(int pic) { this.pic = ""+pic; }
    public String getPropsString() { return H1H2+room+level; }
    public String getName() { return name;	}
    public void setName(String name) { this.name = name; }
    public boolean getRoomActive() { return roomActive; }
}
