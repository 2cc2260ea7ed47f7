// Stand-in for the simulation platform's evolution parameters: what a model's evolution reads.
package alvivia.kernel;

public interface EvolutionParameters {
}
