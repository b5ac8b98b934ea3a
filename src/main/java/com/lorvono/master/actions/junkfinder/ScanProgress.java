/*
 * Progress snapshot for the scan: state 0 shows counts, anything else shows "almost done".
 */
package com.lorvono.master.actions.junkfinder;

public final class ScanProgress
{
    public int scannedCount = 0;
    public int foundCount = 0;
    public int state = 0;

    public ScanProgress()
    {
    }
}
