package com.fenvolia.taskerm.genericaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;

import io.reactivex.Single;
import java.io.IOException;
import org.junit.Test;

public class RootRequestResultTest {
    @SuppressWarnings("unchecked")
    private static SimpleResult run(Single check) {
        return (SimpleResult) check.map(CanRootToResult.INSTANCE).onErrorResumeNext(ErrorToResult.INSTANCE).blockingGet();
    }

    // As the root request chains them: true succeeds, false is "No root access", and a failing
    // check still completes, with an error result that keeps the throwable.
    @Test
    public void rootCheckMapsToResultAndErrorsBecomeResults() {
        assertTrue(run(Single.just(true)).isSuccess());
        SimpleResult noRoot = run(Single.just(false));
        assertFalse(noRoot.isSuccess());
        assertEquals("No root access", noRoot.getErrorMessage());
        IOException failure = new IOException("su not found");
        SimpleResultError error = (SimpleResultError) run(Single.error(failure));
        assertEquals("su not found", error.getErrorMessage());
        assertSame(failure, error.getThrowable());
    }
}
