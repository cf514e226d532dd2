package com.meldanix.bus.widget.cityindex;

/**
 * Maps a section label to the first list position of that section.
 */
public interface Indexer {

    int getStartPositionOfSection(String section);
}
