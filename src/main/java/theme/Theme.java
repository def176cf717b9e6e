package theme;

/**
 * One stored theme choice; type holds the theme as a string.
 */
public class Theme {
	private int id;
	private String type;

	public Theme(int id, String type) {
		this.id = id;
		this.type = type;
	}

	public int getId() {
		return id;
	}
}
