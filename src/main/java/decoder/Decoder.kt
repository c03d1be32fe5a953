/*
 * An empty result type passed along with input format changes.
 */
package decoder

class ReuseEvaluation
