// Stand-in for Minecraft: one game test (names, structure, timing and body).
package net.minecraft.gametest.framework;

import java.util.function.Consumer;

public class TestFunction {
    private final String batchName;
    private final String testName;
    private final String structureName;
    private final int maxTicks;
    private final long setupTicks;
    private final boolean required;
    private final Consumer<GameTestHelper> function;

    /**
     * Takes no rotation or retry counts, whereas Minecraft's constructors also accept a structure
     * rotation, required successes and max attempts.
     */
    public TestFunction(String batchName, String testName, String structureName, int maxTicks, long setupTicks,
            boolean required, Consumer<GameTestHelper> function) {
        this.batchName = batchName;
        this.testName = testName;
        this.structureName = structureName;
        this.maxTicks = maxTicks;
        this.setupTicks = setupTicks;
        this.required = required;
        this.function = function;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getTestName() {
        return testName;
    }

    public String getStructureName() {
        return structureName;
    }

    public int getMaxTicks() {
        return maxTicks;
    }

    public long getSetupTicks() {
        return setupTicks;
    }

    public boolean isRequired() {
        return required;
    }

    public void run(GameTestHelper helper) {
        function.accept(helper);
    }
}
