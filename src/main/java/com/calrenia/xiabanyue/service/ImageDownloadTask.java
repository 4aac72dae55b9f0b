/*
 * Runnable that lets AdService run downloadImage for one StartPageImage on a separate thread.
 */
package com.calrenia.xiabanyue.service;

import com.calrenia.xiabanyue.model.StartPageImage;

class ImageDownloadTask implements Runnable {

    final AdService service;
    final StartPageImage spi;


    ImageDownloadTask(AdService service, StartPageImage spi) {
        this.service = service;
        this.spi = spi;
    }

    @Override
    public void run() {
        service.downloadImage(spi);
    }
}
