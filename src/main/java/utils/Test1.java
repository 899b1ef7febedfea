package utils;

/**
 * Adds an index-only overload. Implementers must still supply the three-argument confirm.
 */
public interface Test1  extends TestInterface {
	void confirm(int index);
}
