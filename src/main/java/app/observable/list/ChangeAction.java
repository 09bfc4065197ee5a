package app.observable.list;

/**
 * Kinds of change an ObservableList reports; RESET comes with no items or indices.
 */
public enum ChangeAction {
	/**
	 * An addition to the list.
	 */
	ADD,
	/**
	 * A removal from the list.
	 */
	REMOVE,
	/**
	 * The entire list has changed.
	 */
	RESET,
	/**
	 * A replacement within the list.
	 */
	REPLACE,
	/**
	 * A reordering within the list.
	 */
	MOVE
}
