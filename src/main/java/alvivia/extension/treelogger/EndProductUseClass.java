/*
 * Fixes the set of product use classes, each enum constant holding one shared EndProductUseClass
 * whose lifetime and substitution factor are MonteCarloRandomVariable objects. EndProduct derives
 * its decay rate from the lifetime, and EndProductFeatureManager gathers these same variables, so
 * randomizing one affects every product of that use class.
 */
package alvivia.extension.treelogger;

import alvivia.extension.modeltool.carbonstorageinra.MonteCarloRandomVariable;

import java.io.Serializable;

/**
 * A simple Bean Class to store and give access to EndProduct Use Class.
 * 
 */
public class EndProductUseClass implements Serializable{
    /**
     * The second number is the average lifetime: ENERGY's 2.0 gives EndProduct an inverse lifetime
     * of 0.5, keeping exp(-0.5), about 0.61, of the volume per elapsed date unit.
     */
    public enum UseClass {
        NONE(new EndProductUseClass("none", 0.0d, 0.0d)),
        ENERGY(new EndProductUseClass("energy", 2.0d, 0.4d)),
        RESIDUAL(new EndProductUseClass("residual", 1.0d, 0.6d)),
        PAPER_AND_WRAPPING(new EndProductUseClass("paper", 3.0d, 0.0d)),
        FURNITURE(new EndProductUseClass("furniture", 30.0d, 0.0d)),
        BARREL(new EndProductUseClass("barrel", 40.0d, 0.0d)),
        BUILDING(new EndProductUseClass("building", 40.0d, 0.0d));

        private EndProductUseClass endProductUseClass;

        private UseClass(EndProductUseClass endProductUseClass) {
            this.endProductUseClass = endProductUseClass;
        }

        public EndProductUseClass getEndProductUseClass() {
            return this.endProductUseClass;
        }
    }

    private String name;
    private MonteCarloRandomVariable averageLifetime;
    private MonteCarloRandomVariable substitutionFactor;

    /**
     * Private, so instances exist only through the enum constants.
     */
    private EndProductUseClass(String name, double averageLifetime,
            double substitutionFactor) {
        this.name = name;
        this.averageLifetime = new MonteCarloRandomVariable(averageLifetime);
        this.substitutionFactor = new MonteCarloRandomVariable(substitutionFactor);
    }

    public String getName() {
        return name;
    }

    public MonteCarloRandomVariable getAverageLifetime() {
        return this.averageLifetime;
    }

    public MonteCarloRandomVariable getSubstitutionFactor() {
        return this.substitutionFactor;
    }

}
