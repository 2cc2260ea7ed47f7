// Stand-in for the simulation platform's method provider: a model's set of computations.
package alvivia.kernel;

public interface MethodProvider {
}
