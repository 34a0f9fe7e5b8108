/*
 * Defines one no-argument change callback that implementing classes must provide.
 */
package m.utils;

public interface MTreeNodeItem {
  public void change();
}
