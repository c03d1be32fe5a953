// Stand-in for ExoPlayer's Metadata: only passed along here.
package com.google.android.exoplayer2.metadata

/**
 * Holds no entries, unlike ExoPlayer's Metadata, which wraps a list of entries.
 */
class Metadata
