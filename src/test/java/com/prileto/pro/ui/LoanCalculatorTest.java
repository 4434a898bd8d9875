/*
 * Drives LoanCalculatorActivity through its fields. Each test starts it with the sample
 * configuration loaded, fills price, tax, down payment, rate and term, and reads the monthly
 * result label. The activity updates that label as the text changes, with no further step. The
 * second navigation item switches to the inverse mode, which turns a desired payment back into a
 * price.
 */
package com.prileto.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.prileto.pro.data.xml.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The loan and affordability calculator, from its tile or a vehicle's page. */
@RunWith(RobolectricTestRunner.class)
public class LoanCalculatorTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = context.openFileOutput("apps.xml", Context.MODE_PRIVATE)) {
            out.write(Files.readAllBytes(new File("stubs/data/apps.xml").toPath()));
        }
        AppConfig.loadCachedData(context);
    }

    private LoanCalculatorActivity start(Intent intent) {
        LoanCalculatorActivity activity = Robolectric.buildActivity(LoanCalculatorActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String result(LoanCalculatorActivity a) {
        return a.estMonthlyPaymentLabel.getText().toString();
    }

    private static void fill(LoanCalculatorActivity a, String price, String tax, String down, String rate, String term) {
        a.vehiclePriceField.setText(price);
        a.salesTaxField.setText(tax);
        a.downPaymentField.setText(down);
        a.interestRateField.setText(rate);
        a.termField.setText(term);
    }

    @Test
    public void paymentAndItsInverseOnKnownFigures() {
        LoanCalculatorActivity a = start(new Intent(context, LoanCalculatorActivity.class));
        fill(a, "20,000.00", "6", "2000", "6", "60");
        // $371.19 agrees with 20,000 plus 6% tax less 2,000 down, so 19,200 is financed at 0.5% a
        // month over 60 payments: 19,200 × 0.005 / (1 − 1.005^−60) ≈ 371.19.
        assertEquals("$371.19", result(a));

        a.getSupportActionBar().setSelectedNavigationItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        a.desiredPaymentField.setText("371.19");
        // The inverse must give back the price within 0.05 because the payment was rounded to
        // cents; the dollar sign and commas are stripped before parsing.
        assertEquals(20000.0, Double.parseDouble(result(a).replaceAll("[$,]", "")), 0.05);
    }

    @Test
    public void vehiclePageOpensWithItsPriceInLoanMode() {
        LoanCalculatorActivity a = start(new Intent(context, LoanCalculatorActivity.class).putExtra("vehiclePrice", "24000.0"));
        assertEquals("24000.00", a.vehiclePriceField.getText().toString());
        // $400.00 is 24,000 over 60 months, as with no tax, no down payment and no interest.
        assertEquals("$400.00", result(a));
        assertNull(a.desiredPaymentField.getError());
    }

    @Test
    public void invalidInputIsRefused() {
        LoanCalculatorActivity a = start(new Intent(context, LoanCalculatorActivity.class));
        assertNull(a.vehiclePriceField.getError());
        fill(a, "12000", "0", "0", "0", "60");
        a.termField.setText("0");
        assertEquals("Number of months cannot be 0", a.termField.getError().toString());
        a.termField.setText("60.5");
        // A term of 60.5 gives the same $200.00 as 60, that is 12,000 / 60; an exact split over
        // 60.5 months would give $198.35.
        assertEquals("$200.00", result(a));

        a.termField.setText("60");
        EditText price = a.vehiclePriceField;
        price.setText("");
        // The focus listener is called directly because losing focus is what rewrites an empty
        // price as 0.00 and flags it.
        price.getOnFocusChangeListener().onFocusChange(price, false);
        assertEquals("0.00", price.getText().toString());
        assertEquals("The vehicle value cannot be $0.00", price.getError().toString());

        a.downPaymentField.setText("");
        // An empty down payment counts as zero without an error, so the result stays at $200.00.
        assertEquals("$200.00", result(a));
        assertNull(a.downPaymentField.getError());
    }

    @Test
    public void amountsAreGroupedByThousands() {
        assertEquals("1,234,567,890.00", LoanCalculatorActivity.formatAmount("1234567890"));
        assertEquals("1,234.50", LoanCalculatorActivity.formatAmount("1234.5"));
    }
}
