package unnamed;

/**
 * What a dialog does when the player confirms it.
 */
public interface Action {
	void perform();
}
