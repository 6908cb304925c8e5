package dev.arg.tribintang.goffi.logistik.appUtility;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.format.DateFormat;
import android.util.Log;

import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.ModelAPDcoument;
import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.ModelAPDcoumentItem;
import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.ModelAPDcoumentList;
import dev.arg.tribintang.goffi.logistik.DocumentLists.CNDocuments.ModelCNDocumentDetail;
import dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments.ModelDODcoumentDetail;
import dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments.ModelDODcoumentDetailItem;
import dev.arg.tribintang.goffi.logistik.DocumentLists.DepositDocuments.ModelDepositDocumentDetail;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelPODcoumentDetailItem;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelPODcoumentDetailTotal;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSO;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSODcoumentDetail;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSODcoumentDetailDeliveries;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSODcoumentList;
import dev.arg.tribintang.goffi.logistik.appUtility.permission.FileUtils;
import dev.arg.tribintang.goffi.logistik.customerAndMaterialList.ModelCustomerCredit;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.displayBG.ModelListBGCustomer;
import dev.arg.tribintang.goffi.logistik.ekspedisiInvoice.model.ModelListPembayaran;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.lowagie.text.Chunk;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.draw.LineSeparator;
import com.lowagie.text.pdf.draw.VerticalPositionMark;
import java.awt.Color;

/**
 * Every public method builds a new Document and writes a whole file in one call, so an instance
 * can serve any number of exports in any order, and no method depends on another having run first.
 */
public class CuplikanPDF {
    /**
     * Used for two things only: opening the kep.png asset and resolving the output folder through
     * FileUtils.getAppPath. It must still be usable whenever an export runs.
     */
    private Context context;
    /**
     * Receives the finished File from each successful export, and its returned Intent is passed
     * back to the caller unchanged.
     */
    private ShareFileCuplikan shareFIleCuplikan;
    /**
     * Number-only formatter for places where a currency code from the model already precedes the
     * amount. The German locale groups with '.' and separates decimals with ',', so 1234567.5
     * prints as "1.234.567,50". NumberFormat is not synchronized, and both formatter fields are
     * shared by every export method.
     */
    private NumberFormat formatIdr ;
    /**
     * Currency formatter for the Indonesian locale. It adds the currency symbol itself, which is
     * why its output is never prefixed with a currency code, unlike formatIdr's output.
     */
    private NumberFormat formatRupiah ;
    public CuplikanPDF(ShareFileCuplikan shareFIleCuplikan, Context context) {
        this.shareFIleCuplikan = shareFIleCuplikan;
        this.context = context;
        this.formatRupiah = NumberFormat.getCurrencyInstance(new Locale("in","ID"));
        this.formatIdr = NumberFormat.getNumberInstance(new Locale("de","DE"));
        // Setting the minimum and maximum to the same value fixes the output at exactly two
        // decimals, so 7 prints as "7,00" and never as "7".
        this.formatIdr.setMinimumFractionDigits(2);
        this.formatIdr.setMaximumFractionDigits(2);
    }

    /**
     * Converts a yyyy-MM-dd string into day, full month name and year in the device locale. On a
     * ParseException it logs the error and returns the input unchanged, so a malformed value is
     * printed as it came. Parsing is lenient and stops once the date pattern is satisfied, so a
     * value such as "yyyy-MM-dd HH:mm:ss" still converts and its time part is dropped.
     */
    @SuppressLint("SimpleDateFormat")
    private String paramToDisplay(String Date){
        SimpleDateFormat Converter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat mCatcher = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        Date myDate = new Date();
        try {
            myDate = Converter.parse(Date);
            if (myDate == null){
                myDate = new Date();
            }
            return mCatcher.format(myDate);
        } catch (ParseException e) {
            Log.e("dateConverter", String.valueOf(e.getMessage()));
        }
        return Date;
    }
    /**
     * Lays out one bank deposit: a header with amount, customer, date and references, then the
     * salesman and TT reference, the deposit lines by payment type, the negative items and any
     * allocations. The file name and title both read details.get(0), so an empty details list
     * throws IndexOutOfBoundsException, which the catch block turns into a null return.
     */
    public Intent createpdfDetailBankDeposit(ModelDepositDocumentDetail modell) {
        // Declared outside the try block so the catch block can still reach the stream and close
        // it when the layout fails part-way.
        FileOutputStream pdfOut = null;
        try{
            DateFormat.format("yyyy-MM-dd", new Date());
            // The name depends only on the first detail's number, so exporting the same deposit
            // twice replaces the earlier file, because FileOutputStream truncates an existing
            // file.
            String fName = "Bank_Deposit_#"+modell.details.get(0).no+".pdf";
            File fDir = new File(FileUtils.getAppPath(context));
            File tempFile = new File(fDir, fName);
            if(tempFile.exists()){
                tempFile = new File(fDir, fName);
            }
            Document document = new Document();

            pdfOut = new FileOutputStream(tempFile);
            // The writer must be attached before open(): open() is what starts writing the PDF
            // header to pdfOut. Content added before the writer exists would not reach the file.
            PdfWriter.getInstance(document, pdfOut);
            document.open();
            // In iText a page size set after open() takes effect from the next page, and the first
            // page keeps the Document() default, which is also A4.
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("kep");
            document.addCreator("kep");
            Color colorbiru = new Color(0, 153, 204, 255);
            // The third argument embeds the font in the PDF, so the file renders the same on
            // devices that lack it. The one BaseFont serves every style below; only size and
            // colour differ.
            BaseFont wsk = BaseFont.createFont("assets/fonts/brandon_medium.otf", "UTF-8", true);
            BaseFont fontKecil = wsk;
            BaseFont fontBesar = wsk;
            // Style 0 is plain, without bold or italic. The 26-point black style is used for body
            // rows and the 20-point coloured style for the title line.
            Font textStyleBesar = new Font(fontBesar, 26f, 0, Color.BLACK);
            Font textStyleKecil = new Font(fontKecil, 20f, 0, colorbiru);
            LineSeparator garis = new LineSeparator();
            garis.setLineColor(new Color(0,0,0,68));

            Bitmap bitmap;

            AssetManager assetManager = context.getAssets();

// To load image
            InputStream ims = assetManager.open("kep.png");

// To load image
            bitmap = BitmapFactory.decodeStream(ims);
            ims.close();



            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // The Android Bitmap is shrunk and re-encoded as PNG bytes because iText's
            // Image.getInstance takes encoded image bytes rather than a Bitmap. The quality
            // argument of 100 has no effect for lossless PNG.
            Bitmap smaller = getResizedBitmap(bitmap);
            smaller.compress(Bitmap.CompressFormat.PNG, 100, stream);

            document.add(Image.getInstance(stream.toByteArray()));

            Date date = new Date();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            // The printed date is the export day in dd/MM/yyyy form, not the deposit date, which
            // appears further down as modell.header.date.
            String strDate = formatter.format(date);
            Font textStyleDate = new Font(fontKecil, 20f, 0, Color.BLACK);
            Chunk textChunk = new Chunk(strDate,textStyleDate);
            Paragraph dateAndTitle = new Paragraph(textChunk);
            // right-aligned date
            dateAndTitle.setAlignment(2);
            document.add(dateAndTitle);


            chungKiri(document, "#"+modell.details.get(0).no+" (Bank Deposit)", textStyleKecil);
            // The header's own currency code precedes the number, so formatIdr is used here to
            // avoid printing a second currency symbol.
            chungKiri(document, modell.header.amtCurrency+" "+formatIdr.format(modell.header.amount), textStyleBesar);
            chunkJejer(document, "Customer", modell.header.customerName, textStyleBesar);
            chunkJejer(document, "Tanggal Deposit", modell.header.date, textStyleBesar);

            chunkJejer(document, "Referensi", modell.header.reference, textStyleBesar);

            garisabuabu(document, garis);
            chungKiri(document, "Salesman", textStyleBesar);
            chungKiri(document, modell.header.salesCode+" - "+modell.header.salesName+
                    " ("+modell.header.salesPhone+")", textStyleBesar);

            chungKiri(document, "Referensi TT", textStyleBesar);
            chungKiri(document, modell.header.ttRef, textStyleBesar);

            garisabuabu(document, garis);
            chungKiri(document, "Jenis Deposit", textStyleBesar);

            garisabuabu(document, garis);
            // Each detail gets a heading chosen by its type code and then one row with noBG on the
            // left and the amount on the right. A code outside "1" to "3" prints no heading but
            // still prints that row, and a null type throws NullPointerException in the switch,
            // which ends the export with null.
            for(ModelDepositDocumentDetail.ModelDepositDetail temp : modell.details){
                switch (temp.type){
                    case "1":{
                        // The "\n" splits the chunk into two lines inside the same paragraph, so
                        // the account name sits under the payment kind.
                        chungKiri(document, "Transfer\n"+temp.accountName, textStyleBesar);
                        break;
                    }
                    case "2":{
                        // For BG lines the clearing date is reformatted by paramToDisplay and
                        // statusBG is pushed to the right of the heading's last line.
                        chunkJejer(document, "BG (cair: "+paramToDisplay(temp.dateBGCair)+")\n"+temp.accountName
                                , temp.statusBG, textStyleBesar);
                        break;
                    }
                    case "3":{
                        chungKiri(document, "Cash\n"+temp.accountName, textStyleBesar);
                        break;
                    }
                }
                chunkJejer(document, temp.noBG, formatRupiah.format(temp.amount), textStyleBesar);
            }

            garisabuabu(document, garis);
            chungKiri(document, "Item Deposit", textStyleBesar);
            garisabuabu(document, garis);
            for(ModelDepositDocumentDetail.ModelDepositItem temp : modell.items){
                // Only items with a zero or negative amount are printed, and the sign is flipped
                // for display, so an item of -150000 shows as a positive 150000. Items with a
                // positive amount are skipped entirely.
                if(temp.amount <= 0) {
                    chungKiri(document, temp.accountCode + " - " + temp.accountName, textStyleBesar);
                    chunkJejer(document, "", formatRupiah.format(-temp.amount), textStyleBesar);
                    chungKiri(document, temp.memo, textStyleBesar);
                }
            }

            // The Allocation heading and its separators appear only when there is at least one
            // allocation, and each allocation row is followed by its own separator.
            if(modell.allocates.size() > 0){
                garisabuabu(document, garis);
                chungKiri(document, "Allocation", textStyleBesar);
                garisabuabu(document, garis);
                for(ModelDepositDocumentDetail.ModelDepositAllocate temp : modell.allocates){
                    chunkJejer(document, temp.allocateType+" #"+temp.id, formatRupiah.format(temp.amount), textStyleBesar);
                    garisabuabu(document, garis);
                }
            }

            // close() writes the PDF trailer and, by iText's default, also closes pdfOut, which is
            // why the success path has no explicit close.
            document.close();
            return shareFIleCuplikan.SharePDF(tempFile);
        }catch(Exception ie){
            ie.printStackTrace();
            Log.e("createPdf",String.valueOf(ie.getMessage()));
            // pdfOut is still null when the failure happened before the stream was opened, for
            // example while the file name was being built from an empty details list.
            if (pdfOut != null) {
                try {
                    pdfOut.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }
    /**
     * Lays out a credit note whose number is passed separately as mNo rather than read from the
     * model. The stream is created inline, so the catch block here has no handle with which to
     * close it.
     */
    public Intent createpdfDetailCreditNote(ModelCNDocumentDetail modell, String mNo) {
        try{
            DateFormat.format("yyyy-MM-dd", new Date());
            String fName = "Credit_Note#"+mNo+".pdf";
            File fDir = new File(FileUtils.getAppPath(context));
            File tempFile = new File(fDir, fName);
            if(tempFile.exists()){
                tempFile = new File(fDir, fName);
            }
            Document document = new Document();

            // FileOutputStream throws FileNotFoundException when the app folder cannot be written,
            // and that ends in a null return like every other failure.
            PdfWriter.getInstance(document, new FileOutputStream(tempFile));
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("kep");
            document.addCreator("kep");
            Color colorbiru = new Color(0, 153, 204, 255);
            BaseFont wsk = BaseFont.createFont("assets/fonts/brandon_medium.otf", "UTF-8", true);
            BaseFont fontKecil = wsk;
            BaseFont fontBesar = wsk;
            Font textStyleBesar = new Font(fontBesar, 26f, 0, Color.BLACK);
            Font textStyleKecil = new Font(fontKecil, 20f, 0, colorbiru);
            LineSeparator garis = new LineSeparator();
            garis.setLineColor(new Color(0,0,0,68));

            Bitmap bitmap;

            AssetManager assetManager = context.getAssets();

// To load image
            InputStream ims = assetManager.open("kep.png");

// To load image
            bitmap = BitmapFactory.decodeStream(ims);
            ims.close();



            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            Bitmap smaller = getResizedBitmap(bitmap);
            smaller.compress(Bitmap.CompressFormat.PNG, 100, stream);

            document.add(Image.getInstance(stream.toByteArray()));

            Date date = new Date();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String strDate = formatter.format(date);
            Font textStyleDate = new Font(fontKecil, 20f, 0, Color.BLACK);
            Chunk textChunk = new Chunk(strDate,textStyleDate);
            Paragraph dateAndTitle = new Paragraph(textChunk);
            // right-aligned date
            dateAndTitle.setAlignment(2);
            document.add(dateAndTitle);


            // The title uses the caller's mNo, so the file name and heading always agree even if
            // the model's own number differs.
            chungKiri(document, "#"+mNo+" (Credit Note)", textStyleKecil);
            chunkJejer(document, "Customer", modell.header.customerName, textStyleBesar);
            chunkJejer(document, "Tanggal Kirim", modell.header.date, textStyleBesar);

            chunkJejer(document, "Referensi", modell.header.reference, textStyleBesar);
            chunkJejer(document, "Sales Type", modell.header.salesType, textStyleBesar);

            garisabuabu(document, garis);
            chungKiri(document, "Alamat Pengiriman", textStyleBesar);
            chungKiri(document, modell.header.address, textStyleBesar);

            chungKiri(document, "Lokasi Pengiriman", textStyleBesar);
            // A null warehouse address becomes an empty line; the delivery address on the line
            // above gets no such substitution.
            chungKiri(document, modell.header.gudangAddress == null ? "" : modell.header.gudangAddress, textStyleBesar);

            garisabuabu(document, garis);
            chungKiri(document, "Items", textStyleBesar);

            garisabuabu(document, garis);
            // Each line shows name and id, unit, quantity and price, then a subtotal computed here
            // as price times quantity. For example, a price of 12500 with quantity 4 shows 50000,
            // formatted in rupiah.
            for(ModelCNDocumentDetail.ModelCNDetail temp : modell.details){
                chungKiri(document, temp.name +" "+temp.id, textStyleBesar);
                chungKiri(document, "Satuan : "+temp.unit, textStyleBesar);
                chungKiri(document, "Quantity : "+temp.qty, textStyleBesar);
                chungKiri(document, "Price : "+formatRupiah.format(temp.price), textStyleBesar);
                chungKiri(document, "Subtotal : "+formatRupiah.format(temp.price*temp.qty), textStyleBesar);
                garisabuabu(document, garis);
            }

            document.close();
            return shareFIleCuplikan.SharePDF(tempFile);
        }catch(Exception ie){
            ie.printStackTrace();
            Log.e("createPdf",String.valueOf(ie.getMessage()));
            return null;
        }
    }
    /**
     * Lays out a delivery order: header amount, customer and references, the delivery and origin
     * locations, each item with its stored total, then the model's list of total rows and a
     * closing separator.
     */
    public Intent createpdfDeliveryOrder(ModelDODcoumentDetail modell) {
        try{
            DateFormat.format("yyyy-MM-dd", new Date());
            String fName = "Delivery_Order_#"+modell.no+".pdf";
            File fDir = new File(FileUtils.getAppPath(context));
            File tempFile = new File(fDir, fName);
            if(tempFile.exists()){
                tempFile = new File(fDir, fName);
            }
            Document document = new Document();

            PdfWriter.getInstance(document, new FileOutputStream(tempFile));
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("kep");
            document.addCreator("kep");
            Color colorbiru = new Color(0, 153, 204, 255);
            BaseFont wsk = BaseFont.createFont("assets/fonts/brandon_medium.otf", "UTF-8", true);
            BaseFont fontKecil = wsk;
            BaseFont fontBesar = wsk;
            Font textStyleBesar = new Font(fontBesar, 26f, 0, Color.BLACK);
            Font textStyleKecil = new Font(fontKecil, 20f, 0, colorbiru);
            LineSeparator garis = new LineSeparator();
            garis.setLineColor(new Color(0,0,0,68));

            Bitmap bitmap;

            AssetManager assetManager = context.getAssets();

// To load image
            InputStream ims = assetManager.open("kep.png");

// To load image
            bitmap = BitmapFactory.decodeStream(ims);
            ims.close();



            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            Bitmap smaller = getResizedBitmap(bitmap);
            smaller.compress(Bitmap.CompressFormat.PNG, 100, stream);

            document.add(Image.getInstance(stream.toByteArray()));

            Date date = new Date();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String strDate = formatter.format(date);
            Font textStyleDate = new Font(fontKecil, 20f, 0, Color.BLACK);
            Chunk textChunk = new Chunk(strDate,textStyleDate);
            Paragraph dateAndTitle = new Paragraph(textChunk);
            // right-aligned date
            dateAndTitle.setAlignment(2);
            document.add(dateAndTitle);


            chungKiri(document, "#"+modell.no+" (Delivery Order)", textStyleKecil);
            // Like the deposit header, the model's currency code precedes a bare formatIdr number.
            chungKiri(document, modell.currency+" "+formatIdr.format(modell.totalAmount), textStyleBesar);
            chunkJejer(document, "Customer", modell.customer, textStyleBesar);
            chunkJejer(document, "Note", modell.orderComment, textStyleBesar);

            chunkJejer(document, "Tanggal", modell.dispatchDate, textStyleBesar);
            chunkJejer(document, "Referensi", modell.reference, textStyleBesar);
            // The row labelled "Term Of Payment" prints customerOrderReference from the model.
            chunkJejer(document, "Term Of Payment", modell.customerOrderReference, textStyleBesar);

            garisabuabu(document, garis);
            chungKiri(document, "Alamat Pengiriman", textStyleBesar);
            // The delivery address is null-guarded and centred; deliverToLocation on the following
            // rows is passed through as it is.
            chunkTengah(document, modell.alamatPengiriman == null ? "" : modell.alamatPengiriman, textStyleBesar);

            chungKiri(document, "Dikirim dari", textStyleBesar);
            chunkTengah(document, modell.deliverToLocation, textStyleBesar);

            garisabuabu(document, garis);
            chungKiri(document, "DO Items", textStyleBesar);
            garisabuabu(document, garis);
            // Unlike the credit note, the subtotal comes from the item's stored total and is not
            // recomputed from price and quantity.
            for(ModelDODcoumentDetailItem temp : modell.items){
                chungKiri(document, temp.namaMaterial +" "+temp.nomorMaterial, textStyleBesar);
                chungKiri(document, "Satuan : "+temp.satuan, textStyleBesar);
                chungKiri(document, "Quantity : "+temp.qty, textStyleBesar);
                chungKiri(document, "Price : "+formatRupiah.format(temp.price), textStyleBesar);
                chungKiri(document, "Subtotal : "+formatRupiah.format(temp.total), textStyleBesar);
                garisabuabu(document, garis);
            }

            // Each total row puts its description on the left and the rupiah amount on the right,
            // with a separator after every row.
            for(ModelPODcoumentDetailTotal temp : modell.totals){
                chunkJejer(document, temp.description, formatRupiah.format(temp.amount), textStyleBesar);
                garisabuabu(document, garis);
            }

            garisabuabu(document, garis);

            document.close();
            return shareFIleCuplikan.SharePDF(tempFile);
        }catch (Exception ie){
            ie.printStackTrace();
            Log.e("createPdf",String.valueOf(ie.getMessage()));
            return null;
        }
    }

    /**
     * Remaining balance of a payment receipt: the sum of all payment amounts minus the sum of all
     * invoice amounts it covers. Payments of 500000 and 250000 against invoices totalling 600000
     * give 150000, and when the invoices exceed the payments the result is negative. Every payment
     * counts, whatever its type code.
     */
    private String hitungsisa(ModelListPembayaran modell) {
        double amount = 0;
        double amountpaid = 0;

        for(ModelListPembayaran.ModelBayar temp : modell.listPembayaran){
            amount = amount + temp.amount;
        }
        for(ModelListPembayaran.ModelBayarInvoice temp : modell.listInvoices){
            amountpaid = amountpaid + temp.amount;
        }
        return formatRupiah.format(amount - amountpaid);
    }

    /**
     * Lays out a payment receipt: id, status and remaining balance centred, then the store name,
     * the reference row, each payment by type and the invoices paid. The catch block handles only
     * IOException, DocumentException and ActivityNotFoundException, so runtime errors such as a
     * null field reach the caller instead of producing null.
     */
    public Intent createpdfdetailTT(ModelListPembayaran modell) {
        try{
            // The status code maps to a word: "1" gives APPROVED, "-1" gives REJECTED, and any
            // other value, including an empty string, gives OPEN. A null status throws
            // NullPointerException, which this method does not catch.
            String status = "OPEN";
            if(modell.dataPembayaran.status.equals("1")){
                status = "APPROVED";
            }else if(modell.dataPembayaran.status.equals("-1")){
                status = "REJECTED";
            }
            DateFormat.format("yyyy-MM-dd", new Date());
            // Both the customer name and ttId go into the file name as they are, without the
            // separator replacement that the list exports apply.
            String fName = "TT_Detail_"+modell.dataPembayaran.customerName+"_#"+modell.dataPembayaran.ttId+".pdf";
            File fDir = new File(FileUtils.getAppPath(context));
            File tempFile = new File(fDir, fName);
            if(tempFile.exists()){
                tempFile = new File(fDir, fName);
            }

            Document document = new Document();

            PdfWriter.getInstance(document, new FileOutputStream(tempFile));
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("kep");
            document.addCreator("kep");
            BaseFont wsk = BaseFont.createFont("assets/fonts/brandon_medium.otf", "UTF-8", true);
            BaseFont fontKecil = wsk;
            BaseFont fontBesar = wsk;
            Font textStyleBesar = new Font(fontBesar, 26f, 0, Color.BLACK);
            LineSeparator garis = new LineSeparator();
            garis.setLineColor(new Color(0,0,0,68));

            Bitmap bitmap;

            AssetManager assetManager = context.getAssets();

// To load image
            InputStream ims = assetManager.open("kep.png");

// To load image
            bitmap = BitmapFactory.decodeStream(ims);
            ims.close();



            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            Bitmap smaller = getResizedBitmap(bitmap);
            smaller.compress(Bitmap.CompressFormat.PNG, 100, stream);

            document.add(Image.getInstance(stream.toByteArray()));

            Date date = new Date();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String strDate = formatter.format(date);
            Font textStyleDate = new Font(fontKecil, 20f, 0, Color.BLACK);
            Chunk textChunk = new Chunk(strDate,textStyleDate);
            Paragraph dateAndTitle = new Paragraph(textChunk);
            // right-aligned date
            dateAndTitle.setAlignment(2);
            document.add(dateAndTitle);


            chunkTengah(document, modell.dataPembayaran.ttId, textStyleBesar);

            chunkTengah(document, status, textStyleBesar);

            // The remaining balance from hitungsisa is wrapped in parentheses under the status
            // line.
            chunkTengah(document, "( Sisa "+hitungsisa(modell)+" )", textStyleBesar);
            chungKiri(document, "Nama Toko", textStyleBesar);
            chungKiri(document, modell.dataPembayaran.customerName, textStyleBesar);
            // Writes a two-row block: labels on the first row, then the payment id and date under
            // them.
            headerTTReference(document, modell.dataPembayaran.id, modell.dataPembayaran.date, textStyleBesar);

            garisabuabu(document, garis);
            chungKiri(document, "PEMBAYARAN", textStyleBesar);

            garisabuabu(document, garis);
            // Type "1" prints the transfer date and bank number, "2" prints the BG clearing date
            // and BG number, and "3" prints only Cash; each is followed by its right-aligned
            // amount. Any other code prints nothing for that payment, although hitungsisa still
            // counts its amount.
            for(ModelListPembayaran.ModelBayar temp : modell.listPembayaran){
                switch(temp.tipePembayaran){
                    case "1" : {
                        chungKiri(document, "Transfer ("+paramToDisplay(temp.tglTransfer)+")", textStyleBesar);
                        chungKiri(document, "Nomor Bank ("+temp.nomorBank+")", textStyleBesar);
                        chunkNominal(document, formatRupiah.format(temp.amount), textStyleBesar);
                        break;
                    }
                    case "2" : {
                        chungKiri(document, "BG (cair: "+paramToDisplay(temp.tglCairBG)+")", textStyleBesar);
                        chungKiri(document, "Nomor BG ("+temp.noBG+")", textStyleBesar);
                        chunkNominal(document, formatRupiah.format(temp.amount), textStyleBesar);
                        break;
                    }
                    case "3" : {
                        chungKiri(document, "Cash", textStyleBesar);
                        chunkNominal(document, formatRupiah.format(temp.amount), textStyleBesar);
                        break;
                    }
                }

            }
            garisabuabu(document, garis);
            chungKiri(document, "INVOICE YANG DIBAYAR", textStyleBesar);
            garisabuabu(document, garis);
            // Each paid invoice gets its number on one line and its amount pushed to the right on
            // the next.
            for(ModelListPembayaran.ModelBayarInvoice temp : modell.listInvoices){
                chungKiri(document, "Nomor Invoice #"+temp.noInvoice, textStyleBesar);
                chunkNominal(document, formatRupiah.format(temp.amount), textStyleBesar);
            }

            document.close();
            return shareFIleCuplikan.SharePDF(tempFile);
        }catch (IOException | DocumentException | ActivityNotFoundException ie){
            Log.e("createPdf",String.valueOf(ie.getLocalizedMessage()));
            return null;
        }
    }

    /**
     * Two paragraphs built the same way as chunkJejer rows. The first holds the labels and the
     * second holds the values, so id sits under the left label and date under the right one.
     */
    private void headerTTReference(Document document, String id, String date, Font textStyleBesar) throws DocumentException {
        Chunk simpleText = new Chunk(new VerticalPositionMark());


        Paragraph heading = new Paragraph("TT Refrence",textStyleBesar);
        heading.add(new Chunk(simpleText));
        heading.add("Tanggal buat");
        document.add(heading);




        Chunk simpleText2 = new Chunk(new VerticalPositionMark());


        Paragraph headingtotal = new Paragraph(id,textStyleBesar);
        headingtotal.add(new Chunk(simpleText2));
        headingtotal.add(date);
        document.add(headingtotal);
    }

    /**
     * The empty paragraphs before and after give the separator vertical space, and the
     * LineSeparator chunk draws the line across the text width in the colour set by the caller.
     */
    private void garisabuabu(Document document, LineSeparator garis) throws DocumentException {

        document.add(new Paragraph(""));
        document.add(new Chunk(garis));
        document.add(new Paragraph(""));
    }

    /**
     * Same layout as chunkJejer but with empty left text, so the position mark pushes the value
     * alone against the right margin.
     */
    private void chunkNominal(Document document, String value, Font texts) throws DocumentException {
        Chunk simpleText = new Chunk(new VerticalPositionMark());


        Paragraph heading = new Paragraph("",texts);
        heading.add(new Chunk(simpleText));
        heading.add(value);
        document.add(heading);
    }

    private void chunkTengah(Document document,String value,Font texts) throws DocumentException {
        Chunk compilation = new Chunk(value,texts);
        Paragraph detailHeading1 = new Paragraph(compilation);
        // centred paragraph
        detailHeading1.setAlignment(1);
        document.add(detailHeading1);
    }
    /**
     * Paragraphs are left-aligned by default, so no alignment is set. A value containing "\n"
     * breaks into several lines within the same paragraph.
     */
    private void chungKiri(Document document,String value,Font texts) throws DocumentException {
        Chunk compilation = new Chunk(value,texts);
        Paragraph detailHeading1 = new Paragraph(compilation);
        document.add(detailHeading1);
    }
    // left text, a position mark, then the right-hand text on the same line
    private void chunkJejer(Document document, String kiri, String kanan, Font TextStyleResultLabel) throws DocumentException {
        // In iText a VerticalPositionMark chunk works as a separator that expands to fill the
        // line, pushing everything added after it to the right margin. If kiri wraps or contains
        // "\n", kanan lands at the right end of the last line.
        Chunk simpleText = new Chunk(new VerticalPositionMark());


        Paragraph heading = new Paragraph(kiri,TextStyleResultLabel);
        heading.add(new Chunk(simpleText));
        heading.add(kanan);
        document.add(heading);
    }

    /**
     * Returns whole days from the start of the given yyyy-MM-dd date to now: positive once that
     * date has passed, negative before it. The parsed date is midnight in the device time zone,
     * and as in paramToDisplay the parsing is lenient and ignores text after the date.
     */
    private long getAge(String dobString) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",  Locale.getDefault());
        Date date = Calendar.getInstance().getTime();
        // A null string throws NullPointerException rather than ParseException. Callers that catch
        // only ParseException do not handle that case.
        Date date2 = sdf.parse(dobString);

        long diff = date.getTime() - date2.getTime();
        // The division is floored. So +36 h gives 1 and -36 h gives -2, a date earlier today
        // gives 0 and a date tomorrow (about -14 h at 10:00) gives -1.
        return (long) Math.floor((double) diff / TimeUnit.DAYS.toMillis(1));
    }

    /**
     * Lists a customer's outstanding credit notes, one number and remaining amount per entry,
     * under a centred title and the customer name.
     */
    public Intent createpdfListCreditNote(ModelCustomerCredit modell, String customerName) {
        try{
            DateFormat.format("yyyy-MM-dd", new Date());
            // Separator characters in the customer name become underscores so the name cannot
            // introduce a subfolder; "A/B" gives "List_Credit_Note_A_B.pdf".
            String fName = "List_Credit_Note_"+customerName.replace(File.separatorChar, '_')+".pdf";
            File fDir = new File(FileUtils.getAppPath(context));
            File tempFile = new File(fDir, fName);
            if(tempFile.exists()){
                tempFile = new File(fDir, fName);
            }

            Document document = new Document();

            PdfWriter.getInstance(document, new FileOutputStream(tempFile));
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("kep");
            document.addCreator("kep");

            Color colorbiru = new Color(0, 153, 204, 255);
            BaseFont wsk = BaseFont.createFont("assets/fonts/brandon_medium.otf", "UTF-8", true);
            BaseFont fontKecil = wsk;
            BaseFont fontBesar = wsk;

            Font textStyleBesar = new Font(fontBesar, 26f, 0, Color.BLACK);
            Font textStyleKecil = new Font(fontKecil, 20f, 0, colorbiru);


            LineSeparator garis = new LineSeparator();
            garis.setLineColor(new Color(0,0,0,68));

            // This title is added before the logo, so in the list exports it is the first line of
            // the page, with the logo and date below it.
            chunkTengah(document, "LIST OUTSTANDING CREDIT NOTE", textStyleBesar);

            Bitmap bitmap;

            AssetManager assetManager = context.getAssets();

// To load image
            InputStream ims = assetManager.open("kep.png");

// To load image
            bitmap = BitmapFactory.decodeStream(ims);
            ims.close();



            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            Bitmap smaller = getResizedBitmap(bitmap);
            smaller.compress(Bitmap.CompressFormat.PNG, 100, stream);

            document.add(Image.getInstance(stream.toByteArray()));

            Date date = new Date();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String strDate = formatter.format(date);
            Font textStyleDate = new Font(fontKecil, 20f, 0, Color.BLACK);
            Chunk textChunk = new Chunk(strDate,textStyleDate);
            Paragraph dateAndTitle = new Paragraph(textChunk);
            // right-aligned date
            dateAndTitle.setAlignment(2);
            document.add(dateAndTitle);

            chunkTengah(document, customerName, textStyleBesar);

            garisabuabu(document, garis);
            // Each entry is separated by a line. An empty list leaves only the header block and
            // one separator.
            for(ModelCustomerCredit.ModelCreditNote temp : modell.creditNotes){
                chungKiri(document, "#"+temp.no, textStyleBesar);
                chunkJejer(document, "Outstanding:", formatRupiah.format(temp.remain), textStyleBesar);
                garisabuabu(document, garis);
            }

            document.close();
            return shareFIleCuplikan.SharePDF(tempFile);
        }catch (Exception ie){
            ie.printStackTrace();
            Log.e("createpdf",String.valueOf(ie.getMessage()));
            return null;
        }
    }

    /**
     * Scales the logo to exactly 100 by 40 pixels whatever its proportions, so a 400 by 200 image
     * is scaled by 0.25 horizontally and 0.2 vertically and comes out stretched to that size. The
     * float cast keeps 100 / width from being integer division, which would give 0 for any width
     * above 100.
     */
    private Bitmap getResizedBitmap(Bitmap image) {
        int width = image.getWidth();

        int height = image.getHeight();
        Matrix matrix = new Matrix();

// resize the bit map
        matrix.postScale((float) 100 / width,
                (float) 40 / height);

// recreate the new Bitmap and set it back
        Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
        // The source bitmap is recycled here, so the caller must not use the bitmap it passed in
        // after this call; only the returned one is valid.
        image.recycle();
        return resizedBitmap;
    }

    /**
     * Lists a customer's outstanding delivery orders, each with its number and amtOut, using the
     * same layout as the credit-note list.
     */
    public Intent createpdfListDeliveryOrder(ModelCustomerCredit modell, String customerName) {
        try{
            DateFormat.format("yyyy-MM-dd", new Date());
            String fName = "List_Delivery_Order_"+customerName.replace(File.separatorChar, '_')+".pdf";
            File fDir = new File(FileUtils.getAppPath(context));
            File tempFile = new File(fDir, fName);
            if(tempFile.exists()){
                tempFile = new File(fDir, fName);
            }

            Document document = new Document();

            PdfWriter.getInstance(document, new FileOutputStream(tempFile));
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("kep");
            document.addCreator("kep");

            Color colorbiru = new Color(0, 153, 204, 255);
            BaseFont wsk = BaseFont.createFont("assets/fonts/brandon_medium.otf", "UTF-8", true);
            BaseFont fontKecil = wsk;
            BaseFont fontBesar = wsk;

            Font textStyleBesar = new Font(fontBesar, 26f, 0, Color.BLACK);
            Font textStyleKecil = new Font(fontKecil, 20f, 0, colorbiru);


            LineSeparator garis = new LineSeparator();
            garis.setLineColor(new Color(0,0,0,68));

            chunkTengah(document, "LIST DELIVERY ORDER", textStyleBesar);

            Bitmap bitmap;

            AssetManager assetManager = context.getAssets();

// To load image
            InputStream ims = assetManager.open("kep.png");

// To load image
            bitmap = BitmapFactory.decodeStream(ims);
            ims.close();



            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            Bitmap smaller = getResizedBitmap(bitmap);
            smaller.compress(Bitmap.CompressFormat.PNG, 100, stream);

            document.add(Image.getInstance(stream.toByteArray()));

            Date date = new Date();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String strDate = formatter.format(date);
            Font textStyleDate = new Font(fontKecil, 20f, 0, Color.BLACK);
            Chunk textChunk = new Chunk(strDate,textStyleDate);
            Paragraph dateAndTitle = new Paragraph(textChunk);
            // right-aligned date
            dateAndTitle.setAlignment(2);
            document.add(dateAndTitle);

            chunkTengah(document, customerName, textStyleBesar);

            garisabuabu(document, garis);
            // Each delivery order prints its number, then an "Outstanding:" row with the amount on
            // the right, then a separator.
            for(ModelCustomerCredit.ModelDOOut temp : modell.doOuts){
                chungKiri(document, "#"+temp.no, textStyleBesar);
                chunkJejer(document, "Outstanding:", formatRupiah.format(temp.amtOut), textStyleBesar);
                garisabuabu(document, garis);
            }

            document.close();
            return shareFIleCuplikan.SharePDF(tempFile);
        }catch (Exception ie){
            ie.printStackTrace();
            Log.e("createpdf",String.valueOf(ie.getMessage()));
            return null;
        }
    }
    /**
     * Lays out one invoice: the number, the centred amount, a large day counter, then company,
     * dates, references and items. The counter comes from getAge on dueDate; when dueDate does not
     * parse, the model's precomputed age is used instead with the same display rules.
     */
    public Intent createpdfDeailInvoice(ModelAPDcoument modell) {
        try{
            DateFormat.format("yyyy-MM-dd", new Date());
            String fName = "Detail_Invoice_"+modell.no+".pdf";
            File fDir = new File(FileUtils.getAppPath(context));
            File tempFile = new File(fDir, fName);
            if(tempFile.exists()){
                tempFile = new File(fDir, fName);
            }

            Document document = new Document();

            PdfWriter.getInstance(document, new FileOutputStream(tempFile));
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("kep");
            document.addCreator("kep");

            Color colorbiru = new Color(0, 153, 204, 255);
            BaseFont wsk = BaseFont.createFont("assets/fonts/brandon_medium.otf", "UTF-8", true);
            BaseFont fontKecil = wsk;
            BaseFont fontBesar = wsk;
            // A third alias of the same BaseFont, used only for the large day-counter styles
            // below.
            BaseFont fontdll = wsk;

            Font textStyleBesar = new Font(fontBesar, 26f, 0, Color.BLACK);
            Font textStyleKecil = new Font(fontKecil, 20f, 0, colorbiru);


            LineSeparator garis = new LineSeparator();
            garis.setLineColor(new Color(0,0,0,68));

            Bitmap bitmap;

            AssetManager assetManager = context.getAssets();

// To load image
            InputStream ims = assetManager.open("kep.png");

// To load image
            bitmap = BitmapFactory.decodeStream(ims);
            ims.close();



            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            Bitmap smaller = getResizedBitmap(bitmap);
            smaller.compress(Bitmap.CompressFormat.PNG, 100, stream);

            document.add(Image.getInstance(stream.toByteArray()));

            Date date = new Date();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String strDate = formatter.format(date);
            Font textStyleDate = new Font(fontKecil, 20f, 0, Color.BLACK);
            Chunk textChunk = new Chunk(strDate,textStyleDate);
            Paragraph dateAndTitle = new Paragraph(textChunk);
            // right-aligned date
            dateAndTitle.setAlignment(2);
            document.add(dateAndTitle);
            chungKiri(document, "#"+modell.no, textStyleKecil);
            chunkTengah(document, formatRupiah.format(modell.amount), textStyleBesar);

            try{
                // A due date three days ahead, exported at 10:00, gives a difference of about -62
                // hours, which floors to -3. That takes the else branch, which prints 3 with "Hari
                // hingga jatuh tempo". A due date of yesterday at the same hour gives about +34
                // hours, which floors to 1 and prints "1 Hari".
                long age = getAge(modell.dueDate);
                // Zero counts as past due here, so an invoice due today shows 0 with the caption
                // "Hari".
                if(age >= 0){
                    // The count is shown at 60 points in red, centred, with its caption in the
                    // 26-point style below it.
                    Font dLLcontent =new Font(fontdll, 60f, 0, Color.RED);
                    Chunk wada = new Chunk(String.valueOf(age), dLLcontent);
                    Paragraph kj = new Paragraph(wada);
                    kj.setAlignment(1);
                    document.add(kj);

                    Font dLLketerangan =new Font(fontdll, 26f, 0, Color.BLACK);
                    Chunk waha = new Chunk("Hari", dLLketerangan);
                    Paragraph jj = new Paragraph(waha);
                    jj.setAlignment(1);
                    document.add(jj);
                }else{
                    Font dLLcontent =new Font(fontdll, 60f, 0, Color.RED);
                    Chunk wada = new Chunk(String.valueOf(-age), dLLcontent);
                    Paragraph kj = new Paragraph(wada);
                    kj.setAlignment(1);
                    document.add(kj);

                    Font dLLketerangan =new Font(fontdll, 26f, 0, Color.BLACK);
                    Chunk waha = new Chunk("Hari hingga jatuh tempo", dLLketerangan);
                    Paragraph jj = new Paragraph(waha);
                    jj.setAlignment(1);
                    document.add(jj);
                }
            }catch (ParseException e){
                // This branch is reached only on a ParseException. A null dueDate throws
                // NullPointerException instead, which the outer catch turns into a null return.
                if(modell.age >= 0){
                    Font dLLcontent =new Font(fontdll, 60f, 0, Color.RED);
                    Chunk wada = new Chunk(String.valueOf(modell.age), dLLcontent);
                    Paragraph kj = new Paragraph(wada);
                    kj.setAlignment(1);
                    document.add(kj);

                    Font dLLketerangan =new Font(fontdll, 26f, 0, Color.BLACK);
                    Chunk waha = new Chunk("Hari", dLLketerangan);
                    Paragraph jj = new Paragraph(waha);
                    jj.setAlignment(1);
                    document.add(jj);
                }else{
                    Font dLLcontent =new Font(fontdll, 60f, 0, Color.RED);
                    Chunk wada = new Chunk(String.valueOf(-modell.age), dLLcontent);
                    Paragraph kj = new Paragraph(wada);
                    kj.setAlignment(1);
                    document.add(kj);

                    Font dLLketerangan =new Font(fontdll, 26f, 0, Color.BLACK);
                    Chunk waha = new Chunk("Hari hingga jatuh tempo", dLLketerangan);
                    Paragraph jj = new Paragraph(waha);
                    jj.setAlignment(1);                document.add(jj);
                }
            }

            garisabuabu(document, garis);
            // The row labelled "Company" prints the model's alamatpengiriman field.
            chunkJejer(document, "Company", modell.alamatpengiriman, textStyleBesar);
            chunkJejer(document, "Tanggal Dokumen", modell.documentDate, textStyleBesar);
            chunkJejer(document, "Jatuh Tempo", modell.dueDate, textStyleBesar);

            garisabuabu(document, garis);
            chunkJejer(document, "Referensi", modell.reference, textStyleBesar);
            // This row always has an empty right-hand side; no model field is read for it.
            chunkJejer(document, "Referensi Pemasok", "", textStyleBesar);

            garisabuabu(document, garis);
            chungKiri(document, "Items", textStyleBesar);
            garisabuabu(document, garis);
            // Each item prints its name and number, then a line of the form quantity, unit, "@"
            // and rupiah price, then a right-aligned subtotal taken from the stored total.
            for(ModelAPDcoumentItem temp : modell.items){
                chungKiri(document, temp.namaMaterial, textStyleBesar);
                chungKiri(document, temp.nomorMaterial, textStyleBesar);
                chungKiri(document, temp.qty+" "+temp.satuan+" @"+formatRupiah.format(temp.price), textStyleBesar);
                chunkJejer(document, "Subtotal", formatRupiah.format(temp.total), textStyleBesar);
                garisabuabu(document, garis);
            }
            garisabuabu(document, garis);

            document.close();
            return shareFIleCuplikan.SharePDF(tempFile);
        }catch (Exception ie){
            Log.e("createPdf",String.valueOf(ie.getLocalizedMessage()));
            return null;
        }
    }
    /**
     * Lists a customer's outstanding deposits by number and remaining amount, with the same
     * structure as the credit-note and delivery-order lists.
     */
    public Intent createpdfListDeposit(ModelCustomerCredit modell, String customerName) {
        try{
            DateFormat.format("yyyy-MM-dd", new Date());
            String fName = "List_Deposit_"+customerName.replace(File.separatorChar, '_')+".pdf";
            File fDir = new File(FileUtils.getAppPath(context));
            File tempFile = new File(fDir, fName);
            if(tempFile.exists()){
                tempFile = new File(fDir, fName);
            }

            Document document = new Document();

            PdfWriter.getInstance(document, new FileOutputStream(tempFile));
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("kep");
            document.addCreator("kep");

            Color colorbiru = new Color(0, 153, 204, 255);
            BaseFont wsk = BaseFont.createFont("assets/fonts/brandon_medium.otf", "UTF-8", true);
            BaseFont fontKecil = wsk;
            BaseFont fontBesar = wsk;

            Font textStyleBesar = new Font(fontBesar, 26f, 0, Color.BLACK);
            Font textStyleKecil = new Font(fontKecil, 20f, 0, colorbiru);


            LineSeparator garis = new LineSeparator();
            garis.setLineColor(new Color(0,0,0,68));

            chunkTengah(document, "LIST OUTSTANDING DEPOSIT", textStyleBesar);

            Bitmap bitmap;

            AssetManager assetManager = context.getAssets();

// To load image
            InputStream ims = assetManager.open("kep.png");

// To load image
            bitmap = BitmapFactory.decodeStream(ims);
            ims.close();



            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            Bitmap smaller = getResizedBitmap(bitmap);
            smaller.compress(Bitmap.CompressFormat.PNG, 100, stream);

            document.add(Image.getInstance(stream.toByteArray()));

            Date date = new Date();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String strDate = formatter.format(date);
            Font textStyleDate = new Font(fontKecil, 20f, 0, Color.BLACK);
            Chunk textChunk = new Chunk(strDate,textStyleDate);
            Paragraph dateAndTitle = new Paragraph(textChunk);
            // right-aligned date
            dateAndTitle.setAlignment(2);
            document.add(dateAndTitle);

            chunkTengah(document, customerName, textStyleBesar);

            garisabuabu(document, garis);
            // Only deposits that the model contains are printed; this loop applies no filter or
            // ordering of its own.
            for(ModelCustomerCredit.ModelDeposit temp : modell.deposits){
                chungKiri(document, "#"+temp.no, textStyleBesar);
                chunkJejer(document, "Outstanding:", formatRupiah.format(temp.remain), textStyleBesar);
                garisabuabu(document, garis);
            }

            document.close();
            return shareFIleCuplikan.SharePDF(tempFile);
        }catch (Exception ie){
            ie.printStackTrace();
            Log.e("createpdf",String.valueOf(ie.getMessage()));
            return null;
        }
    }
    /**
     * Lays out a sales order: header, locations, per-item order, delivered and open figures, then
     * the deliveries made against it and the model's totals. The customer name comes from the
     * caller, not from the model.
     */
    public Intent createpdfSalesOrder(ModelSODcoumentDetail modell, String customerName) {
        try{
            DateFormat.format("yyyy-MM-dd", new Date());
            String fName = "Detail_Sales_Order_"+modell.no+".pdf";
            File fDir = new File(FileUtils.getAppPath(context));
            File tempFile = new File(fDir, fName);
            if(tempFile.exists()){
                tempFile = new File(fDir, fName);
            }

            Document document = new Document();

            PdfWriter.getInstance(document, new FileOutputStream(tempFile));
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("kep");
            document.addCreator("kep");
            Color colorbiru = new Color(0, 153, 204, 255);
            BaseFont wsk = BaseFont.createFont("assets/fonts/brandon_medium.otf", "UTF-8", true);
            BaseFont fontKecil = wsk;
            BaseFont fontBesar = wsk;
            Font textStyleBesar = new Font(fontBesar, 26f, 0, Color.BLACK);
            Font textStyleKecil = new Font(fontKecil, 20f, 0, colorbiru);
            LineSeparator garis = new LineSeparator();
            garis.setLineColor(new Color(0,0,0,68));

            Bitmap bitmap;

            AssetManager assetManager = context.getAssets();

// To load image
            InputStream ims = assetManager.open("kep.png");

// To load image
            bitmap = BitmapFactory.decodeStream(ims);
            ims.close();



            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            Bitmap smaller = getResizedBitmap(bitmap);
            smaller.compress(Bitmap.CompressFormat.PNG, 100, stream);

            document.add(Image.getInstance(stream.toByteArray()));

            Date date = new Date();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String strDate = formatter.format(date);
            Font textStyleDate = new Font(fontKecil, 20f, 0, Color.BLACK);
            Chunk textChunk = new Chunk(strDate,textStyleDate);
            Paragraph dateAndTitle = new Paragraph(textChunk);
            // right-aligned date
            dateAndTitle.setAlignment(2);
            document.add(dateAndTitle);

            chungKiri(document, "#"+modell.no+" (Sales Order)", textStyleKecil);
            chungKiri(document, modell.currency+" "+formatIdr.format(modell.amount), textStyleBesar);
            chunkJejer(document, "Customer", customerName, textStyleBesar);
            chunkJejer(document, "Note", modell.orderComment, textStyleBesar);

            chunkJejer(document, "Tanggal", modell.documentDate, textStyleBesar);
            chunkJejer(document, "Referensi", modell.reference, textStyleBesar);
            chunkJejer(document, "Term Of Payment", modell.paymentTerms, textStyleBesar);

            garisabuabu(document, garis);
            chungKiri(document, "Alamat Pengiriman", textStyleBesar);
            // Neither the delivery address nor deliverFromLocation is null-guarded here, unlike
            // the delivery order export.
            chunkTengah(document, modell.alamatPengiriman, textStyleBesar);

            chungKiri(document, "Dikirim dari", textStyleBesar);
            chunkTengah(document, modell.deliverFromLocation, textStyleBesar);

            garisabuabu(document, garis);
            chungKiri(document, "SO ITEMS", textStyleBesar);
            garisabuabu(document, garis);
            for(ModelPODcoumentDetailItem temp : modell.items){
                chungKiri(document, temp.namaMaterial, textStyleBesar);
                chungKiri(document, "Harga : "+formatRupiah.format(temp.price), textStyleBesar);
                chungKiri(document, "Quantitiy", textStyleBesar);
                chunkJejer(document, "   Order", String.valueOf(temp.qty), textStyleBesar);
                chunkJejer(document, "   Delivered", String.valueOf(temp.received), textStyleBesar);
                // Open quantity is ordered minus delivered. With qty 10, received 4 and price
                // 2500, the rows show 10, 4 and 6.
                chunkJejer(document, "   Open", String.valueOf(temp.qty - temp.received), textStyleBesar);

                chungKiri(document, "Amount", textStyleBesar);
                chunkJejer(document, "   Order", formatIdr.format(temp.total), textStyleBesar);
                chunkJejer(document, "   Delivered", formatIdr.format(temp.price*temp.received), textStyleBesar);
                // Amounts use stored total for the order and price times received for delivered,
                // and open is their difference. With a total of 25000, the same item shows
                // "25.000,00", "10.000,00" and "15.000,00" in formatIdr style.
                chunkJejer(document, "   Open", formatIdr.format(temp.total - (temp.price*temp.received)), textStyleBesar);

                garisabuabu(document, garis);
            }

            garisabuabu(document, garis);
            chungKiri(document, "DELIVERIES", textStyleBesar);
            garisabuabu(document, garis);
            for(ModelSODcoumentDetailDeliveries temp : modell.SODeliveries){
                // Each delivery takes two rows: its number on the left with the nomor field on the
                // right, then its delivery date with the amount in formatIdr style.
                chunkJejer(document,"   #"+temp.no ,temp.nomor, textStyleBesar);
                chunkJejer(document,"   "+temp.deliveryDate ,formatIdr.format(temp.totalAmount), textStyleBesar);
                garisabuabu(document, garis);
            }
            chungKiri(document, "TOTALS", textStyleBesar);
            garisabuabu(document, garis);
            for(ModelPODcoumentDetailTotal temp : modell.totals){
                // Total rows use rupiah formatting, unlike the per-item amounts above, which use
                // the bare formatIdr numbers.
                chunkJejer(document, temp.description, formatRupiah.format(temp.amount), textStyleBesar);
                garisabuabu(document, garis);
            }

            garisabuabu(document, garis);

            document.close();
            return shareFIleCuplikan.SharePDF(tempFile);
        }catch (Exception ie){
            ie.printStackTrace();
            Log.e("createPdf",String.valueOf(ie.getMessage()));
            return null;
        }
    }

    /**
     * Lists a customer's sales orders, each with its number, description and outstanding amount.
     */
    public Intent createpdfListSalesOrder(ModelSODcoumentList modell, String customerName) {
        try{
            DateFormat.format("yyyy-MM-dd", new Date());
            String fName = "List_Sales_Order_"+customerName.replace(File.separatorChar, '_')+".pdf";
            File fDir = new File(FileUtils.getAppPath(context));
            File tempFile = new File(fDir, fName);
            if(tempFile.exists()){
                tempFile = new File(fDir, fName);
            }

            Document document = new Document();

            PdfWriter.getInstance(document, new FileOutputStream(tempFile));
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("kep");
            document.addCreator("kep");

            Color colorbiru = new Color(0, 153, 204, 255);
            BaseFont wsk = BaseFont.createFont("assets/fonts/brandon_medium.otf", "UTF-8", true);
            BaseFont fontKecil = wsk;
            BaseFont fontBesar = wsk;

            Font textStyleBesar = new Font(fontBesar, 26f, 0, Color.BLACK);
            Font textStyleKecil = new Font(fontKecil, 20f, 0, colorbiru);


            LineSeparator garis = new LineSeparator();
            garis.setLineColor(new Color(0,0,0,68));

            chunkTengah(document, "LIST SALES ORDER", textStyleBesar);
            Bitmap bitmap;

            AssetManager assetManager = context.getAssets();

// To load image
            InputStream ims = assetManager.open("kep.png");

// To load image
            bitmap = BitmapFactory.decodeStream(ims);
            ims.close();



            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            Bitmap smaller = getResizedBitmap(bitmap);
            smaller.compress(Bitmap.CompressFormat.PNG, 100, stream);

            document.add(Image.getInstance(stream.toByteArray()));

            Date date = new Date();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String strDate = formatter.format(date);
            Font textStyleDate = new Font(fontKecil, 20f, 0, Color.BLACK);
            Chunk textChunk = new Chunk(strDate,textStyleDate);
            Paragraph dateAndTitle = new Paragraph(textChunk);
            // right-aligned date
            dateAndTitle.setAlignment(2);
            document.add(dateAndTitle);

            chunkTengah(document, customerName, textStyleBesar);

            garisabuabu(document, garis);
            for(ModelSO temp : modell.SOs){
                chungKiri(document, "#"+temp.no, textStyleBesar);
                chungKiri(document, temp.description, textStyleBesar);
                // The amount comes from the model's Amount field and is printed under the label
                // "Outstanding:".
                chunkJejer(document, "Outstanding:", formatRupiah.format(temp.Amount), textStyleBesar);
                garisabuabu(document, garis);
            }

            document.close();
            return shareFIleCuplikan.SharePDF(tempFile);
        }catch (Exception ie){
            ie.printStackTrace();
            Log.e("createpdf",String.valueOf(ie.getMessage()));
            return null;
        }
    }

    /**
     * Lists a customer's outstanding invoices in two passes over the same documents: first a
     * summary of amounts by age band, then one entry per invoice with its day count.
     */
    public Intent createpdfListInvoice(ModelAPDcoumentList modell, String customerName) {
        try{
            DateFormat.format("yyyy-MM-dd", new Date());
            String fName = "List_Invoice_"+customerName.replace(File.separatorChar, '_')+".pdf";
            File fDir = new File(FileUtils.getAppPath(context));
            File tempFile = new File(fDir, fName);
            if(tempFile.exists()){
                tempFile = new File(fDir, fName);
            }

            Document document = new Document();

            PdfWriter.getInstance(document, new FileOutputStream(tempFile));
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("kep");
            document.addCreator("kep");

            Color colorbiru = new Color(0, 153, 204, 255);
            BaseFont wsk = BaseFont.createFont("assets/fonts/brandon_medium.otf", "UTF-8", true);
            BaseFont fontKecil = wsk;
            BaseFont fontBesar = wsk;

            Font textStyleBesar = new Font(fontBesar, 26f, 0, Color.BLACK);
            Font textStyleKecil = new Font(fontKecil, 20f, 0, colorbiru);


            LineSeparator garis = new LineSeparator();
            garis.setLineColor(new Color(0,0,0,68));

            chunkTengah(document, "LIST OUTSTANDING INVOICE", textStyleBesar);
            Bitmap bitmap;

            AssetManager assetManager = context.getAssets();

// To load image
            InputStream ims = assetManager.open("kep.png");

// To load image
            bitmap = BitmapFactory.decodeStream(ims);
            ims.close();



            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            Bitmap smaller = getResizedBitmap(bitmap);
            smaller.compress(Bitmap.CompressFormat.PNG, 100, stream);

            document.add(Image.getInstance(stream.toByteArray()));


            Date date = new Date();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String strDate = formatter.format(date);
            Font textStyleDate = new Font(fontKecil, 20f, 0, Color.BLACK);
            Chunk textChunk = new Chunk(strDate,textStyleDate);
            Paragraph dateAndTitle = new Paragraph(textChunk);
            // right-aligned date
            dateAndTitle.setAlignment(2);
            document.add(dateAndTitle);

            chunkTengah(document, customerName, textStyleBesar);

            garisabuabu(document, garis);

            double current = 0;
            double dull = 0;
            double doublu = 0;
            double tresdull = 0;
            double total = 0;
            // Each invoice falls into one band by age. With amounts of 100 at age -2, 200 at age
            // 10 and 300 at age 61, current is 100, tresdull is 200, doublu is 0, dull is 300 and
            // total is 600.
            for(ModelAPDcoument temp : modell.documents){
                long age = 0;
                try{
                    age = getAge(temp.dueDate);
                }catch (Exception e){
                    age = temp.age;
                }
                double amount = temp.amount;
                // The bands are age 0 or less, 1 to 30, 31 to 60 and above 60, matching the labels
                // printed below. An invoice due today therefore counts as current.
                if(age <= 0){
                    current = current + amount;
                }else if(age <= 30){
                    tresdull = tresdull + amount;
                }else if(age <= 60){
                    doublu = doublu + amount;
                }else{
                    dull = dull + amount;
                }
                total = total + amount;
            }

            // The summary rows use the smaller coloured style to set them apart from the
            // per-invoice entries that follow.
            chunkJejer(document, "current", formatRupiah.format(current), textStyleKecil);
            chunkJejer(document, "1-30 Hari", formatRupiah.format(tresdull), textStyleKecil);
            chunkJejer(document, "31 - 60 Hari", formatRupiah.format(doublu), textStyleKecil);
            chunkJejer(document, "> 60 Hari", formatRupiah.format(dull), textStyleKecil);
            chunkJejer(document, "Total", formatRupiah.format(total), textStyleKecil);

            garisabuabu(document, garis);
            // The day count is computed again here, not reused from the first pass. Age 0 prints
            // "0 hari", while negative ages print their absolute value with "hari hingga jatuh
            // tempo".
            for(ModelAPDcoument temp : modell.documents){
                chungKiri(document, "#"+temp.no, textStyleBesar);
                try{
                    long age = getAge(temp.dueDate);
                    if(age >= 0){
                        chungKiri(document, age+" hari", textStyleBesar);
                    }else{
                        chungKiri(document, -age+" hari hingga jatuh tempo", textStyleBesar);
                    }
                }catch(Exception e){
                    if(temp.age >= 0){
                        chungKiri(document, temp.age+" hari", textStyleBesar);
                    }else{
                        chungKiri(document, -temp.age+" hari hingga jatuh tempo", textStyleBesar);
                    }
                }

                chunkJejer(document, "Outstanding:", formatRupiah.format(temp.amount), textStyleBesar);
                garisabuabu(document, garis);
            }

            document.close();
            return shareFIleCuplikan.SharePDF(tempFile);
        }catch (Exception ie){
            ie.printStackTrace();
            Log.e("createpdf",String.valueOf(ie.getMessage()));
            return null;
        }
    }

    /**
     * Lists a customer's outstanding BG entries, each with its transaction id, BG number and
     * amount.
     */
    public Intent createpdfListBG(ModelListBGCustomer modell, String customerName) {
        try{
            DateFormat.format("yyyy-MM-dd", new Date());
            String fName = "List_BG_"+customerName.replace(File.separatorChar, '_')+".pdf";
            File fDir = new File(FileUtils.getAppPath(context));
            File tempFile = new File(fDir, fName);
            if(tempFile.exists()){
                tempFile = new File(fDir, fName);
            }

            Document document = new Document();

            PdfWriter.getInstance(document, new FileOutputStream(tempFile));
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("kep");
            document.addCreator("kep");

            Color colorbiru = new Color(0, 153, 204, 255);
            BaseFont wsk = BaseFont.createFont("assets/fonts/brandon_medium.otf", "UTF-8", true);
            BaseFont fontKecil = wsk;
            BaseFont fontBesar = wsk;

            Font textStyleBesar = new Font(fontBesar, 26f, 0, Color.BLACK);
            Font textStyleKecil = new Font(fontKecil, 20f, 0, colorbiru);


            LineSeparator garis = new LineSeparator();
            garis.setLineColor(new Color(0,0,0,68));

            chunkTengah(document, "LIST OUTSTANDING BG", textStyleBesar);

            Bitmap bitmap;

            AssetManager assetManager = context.getAssets();

// To load image
            InputStream ims = assetManager.open("kep.png");

// To load image
            bitmap = BitmapFactory.decodeStream(ims);
            ims.close();



            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            Bitmap smaller = getResizedBitmap(bitmap);
            smaller.compress(Bitmap.CompressFormat.PNG, 100, stream);

            document.add(Image.getInstance(stream.toByteArray()));


            Date date = new Date();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String strDate = formatter.format(date);
            Font textStyleDate = new Font(fontKecil, 20f, 0, Color.BLACK);
            Chunk textChunk = new Chunk(strDate,textStyleDate);
            Paragraph dateAndTitle = new Paragraph(textChunk);
            // right-aligned date
            dateAndTitle.setAlignment(2);
            document.add(dateAndTitle);

            chunkTengah(document, customerName, textStyleBesar);

            garisabuabu(document, garis);

            for(ModelListBGCustomer.ModelBG temp : modell.listBG){
                chungKiri(document, "#"+temp.transId, textStyleBesar);
                // The BG number gets its own line under the transaction id; the amount follows on
                // the "Outstanding:" row.
                chungKiri(document, temp.noBG, textStyleBesar);
                chunkJejer(document, "Outstanding:", formatRupiah.format(temp.amount), textStyleBesar);
                garisabuabu(document, garis);
            }

            document.close();
            return shareFIleCuplikan.SharePDF(tempFile);
        }catch (Exception ie){
            ie.printStackTrace();
            Log.e("createpdf",String.valueOf(ie.getMessage()));
            return null;
        }
    }

    /**
     * Lays out one summary page: customer name and the inAddress2 line, current credit against
     * plafon, then six outstanding totals, each as a label with its value on the next line. As in
     * the receipt export, only IOException, DocumentException and ActivityNotFoundException are
     * caught, so runtime errors reach the caller.
     */
    public Intent createpdfCustomerSummary(ModelCustomerCredit modell, String customerName, String inAddress2) {
        try{
            DateFormat.format("yyyy-MM-dd", new Date());
            // The customer name goes into the file name unchanged here, without the separator
            // replacement the list exports apply.
            String fName = "Customer_summary_"+customerName+".pdf";
            File fDir = new File(FileUtils.getAppPath(context));
            File tempFile = new File(fDir, fName);
            if(tempFile.exists()){
                tempFile = new File(fDir, fName);
            }
            Document document = new Document();
            PdfWriter.getInstance(document, new FileOutputStream(tempFile));
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("kep");
            document.addCreator("kep");
            BaseFont wsk = BaseFont.createFont("assets/fonts/brandon_medium.otf", "UTF-8", true);
            BaseFont fontKecil = wsk;
            BaseFont fontBesar = wsk;
            Font textStyleBesar = new Font(fontBesar, 26f, 0, Color.BLACK);
            // In this export the small style is black and is used only for the date and the
            // inAddress2 line.
            Font textStyleKecil = new Font(fontKecil, 20f, 0, Color.BLACK);
            LineSeparator garis = new LineSeparator();
            garis.setLineColor(new Color(0,0,0,68));

            chunkTengah(document, "CUSTOMER SUMMARY", textStyleBesar);

            Bitmap bitmap;

            AssetManager assetManager = context.getAssets();

// To load image
            InputStream ims = assetManager.open("kep.png");

// To load image
            bitmap = BitmapFactory.decodeStream(ims);
            ims.close();



            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            Bitmap smaller = getResizedBitmap(bitmap);
            smaller.compress(Bitmap.CompressFormat.PNG, 100, stream);

            document.add(Image.getInstance(stream.toByteArray()));


            Date date = new Date();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String strDate = formatter.format(date);
            Font textStyleDate = new Font(fontKecil, 20f, 0, Color.BLACK);
            Chunk textChunk = new Chunk(strDate,textStyleDate);
            Paragraph dateAndTitle = new Paragraph(textChunk);
            // right-aligned date
            dateAndTitle.setAlignment(2);
            document.add(dateAndTitle);


            chunkTengah(document, customerName, textStyleBesar);
            chunkTengah(document, inAddress2, textStyleKecil);
            garisabuabu(document, garis);

            chunkTengah(document, "Kredit Saat Ini", textStyleBesar);
            // The current credit is shown centred, with plafon on the line below prefixed by
            // "Dari".
            chunkTengah(document, formatRupiah.format(modell.credit), textStyleBesar);
            chunkTengah(document, "Dari : "+formatRupiah.format(modell.plafon), textStyleBesar);
            garisabuabu(document, garis);
            // String.format with "%s" returns its argument unchanged, so each row is just the
            // label or the formatted amount. The "Outstanding Invoice" value is modell.credit, the
            // same field shown as the current credit above.
            chungKiri(document, String.format("%s", "Outstanding Invoice"), textStyleBesar);
            chunkNominal(document, String.format("%s", formatRupiah.format(modell.credit)), textStyleBesar);
            chungKiri(document, String.format("%s", "Outstanding Deposit"), textStyleBesar);
            chunkNominal(document, String.format("%s", formatRupiah.format(modell.depositAmt)), textStyleBesar);
            chungKiri(document, String.format("%s", "Outstanding Credit Note"), textStyleBesar);
            chunkNominal(document, String.format("%s", formatRupiah.format(modell.cnAmt)), textStyleBesar);
            chungKiri(document, String.format("%s", "Outstanding Piutang BG"), textStyleBesar);
            chunkNominal(document, String.format("%s", formatRupiah.format(modell.bgAmt)), textStyleBesar);
            chungKiri(document, String.format("%s", "Outstanding DO"), textStyleBesar);
            chunkNominal(document, String.format("%s", formatRupiah.format(modell.doOut)), textStyleBesar);
            chungKiri(document, String.format("%s", "Outstanding SO"), textStyleBesar);
            chunkNominal(document, String.format("%s", formatRupiah.format(modell.soAmt)), textStyleBesar);
            garisabuabu(document, garis);

            document.close();
            return shareFIleCuplikan.SharePDF(tempFile);
        }catch (IOException | DocumentException | ActivityNotFoundException ie){
            ie.printStackTrace();
            Log.e("createPdf",String.valueOf(ie.getLocalizedMessage()));
            return null;
        }
    }
}
