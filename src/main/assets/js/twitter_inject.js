(function () {
  if (window.__vdTwitterInjected || typeof browser === 'undefined') return;
  window.__vdTwitterInjected = true;
  function report(src, poster) {
    if (/^https?:/i.test(src || '')) browser.dispatchJSAction('action_video_click', JSON.stringify({videoSrc: src, poster: poster || ''}));
  }
  document.addEventListener('click', function (e) {
    var a = e.target.closest ? e.target.closest('article') : null;
    var v = a ? a.getElementsByTagName('video')[0] : null;
    if (v) report(v.currentSrc || v.src, v.poster);
  }, true);
})();
