/*
 * Represents a favourite entry as a type code (unit, remote, channel or scenario) and a props
 * string that identifies the item. Props is built from MainActivity's parallel arrays at an index,
 * or from the scene's line. equals(type, index) rebuilds that string for a candidate index and
 * compares it, so a favourite matches by content rather than by position. The string form is
 * "type,props", which the line constructor parses back.
 */
package com.qualavik.ighcompact3;

public class FavoritedLine {
	public static final int UNIT = 1;
	public static final int REMOTE = 2;
	public static final int CHANNEL = 3;
	public static final int SCENARIO = 4;

	public boolean isFavorited = false;

	int type = 0;
	String props;

	MainActivity mainActivity = null;

	public FavoritedLine(MainActivity mainActivity, int type, String props) {
		this.type = type;
		this.mainActivity = mainActivity;
		this.props = props;
		isFavorited = true;
	}

	public FavoritedLine(MainActivity mainActivity, String line) {
		this.mainActivity = mainActivity;

		try {
			// The line is split at its first comma. Without a comma, substring throws and the
			// entry falls back to isFavorited false, which never matches.
			type = Integer.parseInt(line.substring(0, line.indexOf(",")));
			props = line.substring(line.indexOf(",") + 1);
			isFavorited = true;
		} catch (Exception e) {
			type = 0;
			isFavorited = false;
		}

	}

	public FavoritedLine(MainActivity mainActivity, int type, int index) {
		this.type = type;
		this.mainActivity = mainActivity;
		isFavorited = true;

		// A type code outside the four constants leaves props null.
		switch (type) {
		case CHANNEL:
			// Five fields are joined with no separator; REMOTE adds unitGrp to the four UNIT
			// fields.
			props = mainActivity.chH1H2[index] + mainActivity.chLevel[index] + mainActivity.chRoom[index] + mainActivity.chID[index] + mainActivity.chNumber[index];
			break;
		case SCENARIO:
			props = mainActivity.scenes[index].getLine();
			break;
		case REMOTE:
			props = mainActivity.unitH1H2[index] + mainActivity.unitLevel[index] + mainActivity.unitRoom[index] + mainActivity.unitID[index]
					+ mainActivity.unitGrp[index];
			break;
		case UNIT:
			props = mainActivity.unitH1H2[index] + mainActivity.unitLevel[index] + mainActivity.unitRoom[index] + mainActivity.unitID[index];
			break;
		}

	}

	public void setData(int tmpType, String tmpProps) {
		this.type = tmpType;
		this.props = tmpProps;
	}

	/**
	 * This overloads equals rather than overriding Object.equals. It returns false unless the
	 * entry is favourited, the types match and the props rebuilt from the current arrays equal the
	 * stored props.
	 */
	public boolean equals(int type2, int index2) {

		boolean toRet = false;

		if (isFavorited) {

			if (type2 == type) {
				switch (type) {
				case CHANNEL:
					// Only indices up to totChannels are looked up; larger ones return false.
					if (index2 <= mainActivity.totChannels) {
						String fProps = mainActivity.chH1H2[index2] + mainActivity.chLevel[index2] + mainActivity.chRoom[index2] + mainActivity.chID[index2]
								+ mainActivity.chNumber[index2];

						toRet = fProps.equals(props);
					}
					break;
				case SCENARIO:
					if (index2 <= mainActivity.totScenes) {
						toRet = mainActivity.scenes[index2].getLine().equals(props);
					}
					break;
				case REMOTE:
					if (index2 <= mainActivity.totUnits) {

						String fProps = mainActivity.unitH1H2[index2] + mainActivity.unitLevel[index2] + mainActivity.unitRoom[index2]
								+ mainActivity.unitID[index2] + mainActivity.unitGrp[index2];

						toRet = fProps.equals(props);
					}
					break;
				case UNIT:
					if (index2 <= mainActivity.totUnits) {
						String fProps = mainActivity.unitH1H2[index2] + mainActivity.unitLevel[index2] + mainActivity.unitRoom[index2]
								+ mainActivity.unitID[index2];

						toRet = fProps.equals(props);
					}
					break;
				}
			}
		}
		return toRet;
	}

	@Override
	public String toString() {
		return type + "," + props;
	}

}
