package app.model;

/**
 * One row read by CursorMapper.readRecord: position, count and label (-1, -1 and "" when a column
 * is missing).
 */
public class CursorRecord {
    public int index;
    public int count;
    public String label;
}
