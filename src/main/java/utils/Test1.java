package utils;

/**
 * Adds an index-only overload. Implementers must still supply the three-argument queding.
 */
public interface Test1  extends TestInterface {
	void queding(int index);
}
