package com.evrinex.mapGuide.core.awt;

//////////////////////////////////////////////////////////////////////////
// This is a struct which holds events to be sent.
//////////////////////////////////////////////////////////////////////////
class EdgeEvents
{
/**
 * Both lists are linked through LinkedEdge and may be null when empty.
 */
LinkedEdge m_addEdgeList;    // List of edges to be added
LinkedEdge m_removeEdgeList; // List of edges to be removed
}
