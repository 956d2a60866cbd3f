package utilities;

/**
 *
 * This class represents trace analyser results for one task
 *
 */
public class TraceAnaResult {
    public int chain_id;
    public String name;
    public double req_time;
    public double max_time;
    public double min_time;
    public double mean_time;
    public int data_in;
    public int data_out;
    public int data_ok;
    public int data_rep;
    public int data_lost;
    public int deadl_lost;

    /**
     * Converts string provided by trace analyser to an object which contains attributes
     * (response time, number of data, deadlines) for a task
     *
     * @param text String containing trace analyser report
     * @return TraceAnaResult returns attributes for a single task
     */
    public static TraceAnaResult convert(String text) {
        // The line is split on whitespace, commas or colons, with the whitespace around each
        // separator absorbed. Only a report that yields exactly 37 tokens is accepted; any other
        // gives null.
        String[] array = text.split("\\s*(\\s|,|:)\\s*");

        if (array == null) return null;

        TraceAnaResult data = new TraceAnaResult();

        if (array.length != 37) return null;

        // Fields are read by fixed token position. A non-numeric token throws
        // NumberFormatException out of this method.
        data.chain_id = Integer.parseInt(array[1]);
        data.name = array[2];
        // Each time is its value scaled by the factor of the following unit token, for example 250
        // with "us" gives 250 * 0.000001 = 0.00025.
        data.req_time = Double.parseDouble(array[6]) * getUnit(array[7]);
        data.max_time = Double.parseDouble(array[12]) * getUnit(array[13]);
        data.min_time = Double.parseDouble(array[16]) * getUnit(array[17]);
        data.mean_time = Double.parseDouble(array[20]) * getUnit(array[21]);
        data.data_in = Integer.parseInt(array[24]);
        data.data_out = Integer.parseInt(array[26]);
        data.data_ok = Integer.parseInt(array[29]);
        data.data_rep = Integer.parseInt(array[31]);
        data.data_lost = Integer.parseInt(array[33]);
        data.deadl_lost = Integer.parseInt(array[36]);

        // Negative counts and times are clamped to 0.
        if (data.data_in < 0) data.data_in = 0;
        if (data.data_out < 0) data.data_out = 0;
        if (data.data_ok < 0) data.data_ok = 0;
        if (data.data_rep < 0) data.data_rep = 0;
        if (data.data_lost < 0) data.data_lost = 0;
        if (data.deadl_lost < 0) data.deadl_lost = 0;
        if (data.req_time < 0) data.req_time = 0;
        if (data.max_time < 0) data.max_time = 0;
        if (data.min_time < 0) data.min_time = 0;
        if (data.mean_time < 0) data.mean_time = 0;
        return data;
    }

    /**
     * Each time report to units used to express time
     *
     * @param txt Char indicating unit. Possible values: m - milli | u - micro |n - nano |p - pico
     * @return double Scale factor
     */
    static double getUnit(String txt) {
        // Only the first character counts, and case matters: 'm' is milli but 'M' is mega. An
        // empty string throws, and any other letter gives 1.0.
        if (txt.charAt(0) == 'm') return 0.001;  //milli
        if (txt.charAt(0) == 'u') return 0.000001;  //micro
        if (txt.charAt(0) == 'n') return 0.000000001; //nano
        if (txt.charAt(0) == 'p') return 0.000000000001; //pico
        if (txt.charAt(0) == 'k') return 1000.0;
        if (txt.charAt(0) == 'K') return 1000.0;
        if (txt.charAt(0) == 'M') return 1000.0 * 1000;
        if (txt.charAt(0) == 'g') return 1000.0 * 1000 * 1000;
        if (txt.charAt(0) == 'G') return 1000.0 * 1000 * 1000;


        return 1.0;
    }
}
