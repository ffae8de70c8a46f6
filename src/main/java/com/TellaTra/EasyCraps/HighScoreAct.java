/*
 * Declares an empty public class with no fields or methods.
 */
package com.TellaTra.EasyCraps;

public class HighScoreAct {
}
