/*
 * Hooks that replace a GameEnemy's AI data and action frame tables.
 */
package main;

public interface RewriteBehavior {

    void rewriteAI(GameEnemy enemy);

    void rewriteActionData(GameEnemy enemy);
}
