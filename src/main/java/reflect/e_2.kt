package reflect

/**
 * Optional observer handed to a KeyboardTracker; ActivityTracker creates every tracker without
 * one, and the tracker calls nothing on it.
 */
interface e_2
