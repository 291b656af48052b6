/*
 * An empty class in the app package, with no members and no behavior.
 */
package ir.prisalix.mench;

public class newgamemenu {
}
