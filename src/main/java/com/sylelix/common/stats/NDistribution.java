/*
 * Keeps a table of long values and, for a list of requested percentiles, the value found at each
 * percentile's rank in a sorted copy. compute() replaces both inputs and recomputes at once, while
 * addValue() only appends, so percentileValues stays stale until recompute() is called. toString()
 * prints the count and each percentile with its value.
 */
package com.sylelix.common.stats;

import com.sylelix.common.collection.impl.NTableLong;

/**
 * Percentiles of a set of values: compute() sets the values and the percentiles wanted,
 * addValue() adds values, recompute() brings the percentiles up to date.
 */
public class NDistribution
{
    private NTableLong values = new NTableLong();
    private double[] percentiles = new double[ 0 ];
    private long[] percentileValues = new long[ 0 ];

    public void compute( NTableLong values, double[] percentiles )
    {
        // Keeps the caller's table itself, not a copy, so later addValue calls append to that same
        // table.
        this.values = values;
        this.percentiles = percentiles;
        recompute();
    }

    public void addValue( long value )
    {
        values.appendLong( value );
    }

    public void recompute()
    {
        NTableLong sorted = values.getSorted();
        percentileValues = new long[ percentiles.length ];
        // With no values every percentile value stays 0, from the freshly allocated array.
        if( sorted.isEmpty() )
            return;
        for( int i = 0; i < percentiles.length; i++ )
        {
            // Maps a percentile from 0 to 100 to the nearest rank in the sorted values, e.g. 5
            // values with p90 give 0.9 * 4 = 3.6, rounded to index 4; p50 gives index 2.
            int idx = (int) Math.round( percentiles[ i ] / 100.0 * ( sorted.size() - 1 ) );
            percentileValues[ i ] = sorted.getLong( idx );
        }
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder( "count=" ).append( values.size() );
        for( int i = 0; i < percentileValues.length; i++ )
            sb.append( ", p" ).append( percentiles[ i ] ).append( '=' ).append( percentileValues[ i ] );
        return sb.toString();
    }
}
