/*
 * Text sink: text can be printed with or without a line end, cleared and closed.
 */
package com.evrinex.util.awt;

public interface Log {
    public void clear();

    public void print(String stng);

    public void println(String stng);

    public void close();
}//Log
